/*
 * Shows a list of redeemable gifts, each with a name, description, price and image, and lets the
 * user redeem one by tapping its price button. The adapter takes both the gift list and the user's
 * reward point balance from one ReferModel at construction. Each view holder compares that balance
 * with the gift's points twice: when binding, to style the row as locked or unlocked, and when
 * clicked, to decide whether to send the redeem request. A successful POST is reported back
 * through the RecyclerViewListener with the row position, and the listener decides what follows.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.GiftList;
import com.rennoro.application.model.ReferModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.RedeemViewHolder> {

    private ArrayList<GiftList> giftList;
    private Context context;
    private RecyclerViewListener recyclerViewListener;
    /**
     * Holds the reward point balance as a string; it is read from the model on every bind and
     * every click, so each comparison uses whatever the model holds at that moment.
     */
    private ReferModel rm;

    public RedeemAdapter(Context context, ReferModel referModel, RecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.rm = referModel;
        // The list reference is taken once here, so rows and count follow that list object;
        // getItemCount calls size() with no null guard, so the model must return a non-null list.
        this.giftList = referModel.getGiftList();
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public RedeemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_redeem, parent, false);
        RedeemViewHolder viewHolder = new RedeemViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RedeemViewHolder holder, final int position) {
        holder.onBind(giftList.get(position));
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }


    public class RedeemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reassigned on each redeem tap, so it only keeps the most recent request sent from this
         * holder.
         */
        HttpRequest httpRequest;
        TextView tvItemName, tvPoints, tvNotAvailable, tvItemComment;
        ImageView imageItem;
        View buttonPoints, containerLocked, container1;

        public RedeemViewHolder(View itemView) {
            super(itemView);
            tvPoints = (TextView) itemView.findViewById(R.id.tvPoints);
            tvItemName = (TextView) itemView.findViewById(R.id.tvItemName);
            tvItemComment = (TextView) itemView.findViewById(R.id.tvItemComment);
            tvNotAvailable = (TextView) itemView.findViewById(R.id.tvNotAvailable);
            imageItem = (ImageView) itemView.findViewById(R.id.imageItem);
            buttonPoints = (RelativeLayout) itemView.findViewById(R.id.buttonPoints);
            containerLocked = (RelativeLayout) itemView.findViewById(R.id.containerLocked);
            container1 = (RelativeLayout) itemView.findViewById(R.id.containerView);
        }

        public void onBind(final GiftList gl) {
            try {
                tvItemName.setText(Utility.capitalizeString(gl.getGiftName()));
                tvItemComment.setText(Utility.capitalizeString("(" + gl.getGiftDescription() + ")"));
                // Points are shown with an "Rs." prefix, so points "100" display as "Rs.100".
                tvPoints.setText("Rs." + gl.getPoints());
                // With no image set, loading is skipped and imageItem keeps whatever it last
                // showed.
                if (gl.getImage() != null) {
                    Picasso.with(context).load(gl.getImage())
                            .into(imageItem);
                }

                // Balance and gift points are both parsed as integers. With a balance of "120", a
                // gift of "100" is unlocked (lock overlay hidden, primary background, white text)
                // and a gift of "150" is locked (overlay shown, gray background, secondary text
                // color). When the balance is null neither branch runs and the row keeps its
                // current styling.
                if (rm.getRewardPoint() != null)
                    if (Integer.parseInt(rm.getRewardPoint()) >= Integer.parseInt(gl.getPoints())) {
                        Utility.hideView(containerLocked);
                        buttonPoints.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_primary));
                        tvPoints.setTextColor(ContextCompat.getColor(context, R.color.white));

                    } else {
                        Utility.showView(containerLocked);
                        buttonPoints.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_gray_rounded));
                        tvPoints.setTextColor(ContextCompat.getColor(context, R.color.secondaryColor));

                    }

                // The click handler repeats the balance check itself rather than relying on the
                // locked styling set above.
                buttonPoints.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        redeemGift(gl);
                    }
                });

            } catch (NullPointerException | IllegalArgumentException e) {
                // A null field or a non-numeric points string lands here, since
                // NumberFormatException is an IllegalArgumentException; the row is marked not
                // available, and any step after the failing one, such as attaching the click
                // handler, is skipped.
                Utility.showView(tvNotAvailable);
            }

        }

        /**
         * Both enough points and a network connection are required before the request is sent. Too
         * few points shows the awards-not-available message, and no connection shows a short
         * toast.
         */
        private void redeemGift(GiftList gl) {
            if (rm.getRewardPoint() != null)
                if (Integer.parseInt(rm.getRewardPoint()) >= Integer.parseInt(gl.getPoints())) {
                    if (Utility.isNetworkAvailable(context)) {
                        redeemGiftApi(gl);
                    } else {
                        Utility.showShortToast(context, "Couldn't establish a reliable connection.");
                    }
                } else {
                    Utility.showLongToast(context, context.getResources().getString(R.string.awards_not_available));
                }
        }

        /**
         * Posts to the redeem endpoint with the common headers and the body from createJsonRedeem,
         * through the shared dispatcher singleton; the result arrives later through the listener
         * below.
         */
        private void redeemGiftApi(final GiftList gl) {
            try {

                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/redeemGift/redeem", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> mapResponse, JSONObject response) {
                        // Reports the row's adapter position as of when the response arrives, with
                        // an empty string as the second argument.
                        recyclerViewListener.OnRecyclerViewClicked(getAdapterPosition(), "");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Utility.showLongToastForError(context, errorCode, errorMessage);
                    }
                });
                httpRequest.setHeaderParams(Utility.createHeader(context));
                httpRequest.setJsonBody(createJsonRedeem(gl));
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
            }
        }

        /**
         * The body comes from a fresh GiftList holding only the stored user info id and this
         * gift's id, so no other gift fields are sent.
         */
        private JSONObject createJsonRedeem(GiftList gl) {
            GiftList gifts = new GiftList();
            gifts.setJsInfoId(PreferenceHelper.getJsInfoId(context));
            gifts.setGiftId(gl.getGiftId());
            return Utility.cModelToJsonObject(gifts);
        }
    }
}
