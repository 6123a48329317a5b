/*
 * Shows a paged list of suggested companies in a RecyclerView, with a progress row at the end
 * while the next page loads. The caller appends pages through addAll and wraps each load with
 * addLoadingFooter and removeLoadingFooter. The footer is a blank placeholder entry in the same
 * list, and isLoadingAdded tells getItemViewType to draw the last position as the spinner. Tapping
 * a company's name opens the company detail screen. Tapping its follow area sends a follow or
 * unfollow POST, and on success the row's followed flag and count are updated.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.activity.CompanyInfo;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Company;
import com.rennoro.application.model.SuggestedCompanyList;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class SuggestedCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list shared by the adapter and its row holders, which read it by adapter position.
     * While a page loads, it also holds one trailing placeholder entry.
     */
    private ArrayList<SuggestedCompanyList> arrSuggest;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last entry of arrSuggest is the loading placeholder; getItemViewType relies
     * on it to pick the footer layout.
     */
    private boolean isLoadingAdded = false;

    /**
     * Starts with an empty list, so addAll can append at once.
     */
    public SuggestedCompanyAdapter(Context context){
        this.context = context;
        arrSuggest = new ArrayList<>();
    }
    /**
     * Keeps the caller's list object as the backing list, so later adds and removals act on that
     * same list.
     */
    public SuggestedCompanyAdapter(Context context, ArrayList<SuggestedCompanyList> arrSuggest) {
        this.context = context;
        this.arrSuggest = arrSuggest;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than ITEM or LOADING, and getItemViewType only returns
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View view1 = inflater.inflate(R.layout.custom_suggested_company, parent, false);
                viewHolder = new SuggestedCompanyViewHolder(view1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new SuggestedFooter(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched for both view types; for the footer it is the blank placeholder and goes unused.
        SuggestedCompanyList singleSuggestList = arrSuggest.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                SuggestedCompanyViewHolder suggestViewHolder = (SuggestedCompanyViewHolder) holder;
                suggestViewHolder.onBind(singleSuggestList);
                break;
            case LOADING:

                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrSuggest == null ? 0 : arrSuggest.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while the flag is set. With 5 entries
        // and the flag on, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == arrSuggest.size()  - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
    Helpers
    ____________________________________________________________________________________________
     */
    public void addAll(ArrayList<SuggestedCompanyList> outsideArrSuggest) {
        // Each entry is added and announced on its own, one insert notification per item. Remove
        // the loading footer first; otherwise the new entries follow the placeholder, and while
        // the flag stays set the last of them is drawn as the footer.
        for (SuggestedCompanyList suggestCompanyList : outsideArrSuggest) {
            add(suggestCompanyList);
        }
    }
    private void add(SuggestedCompanyList addSuggestList) {
        arrSuggest.add(addSuggestList);
        // The new entry is always at the end, so its index is size - 1.
        notifyItemInserted(arrSuggest.size() - 1);
    }
    public void addLoadingFooter() {
        // The flag is set before the placeholder is added, so any bind of the new last position
        // already sees LOADING.
        isLoadingAdded = true;
        // Blank entry that only fills the footer's slot in the list.
        add(new SuggestedCompanyList());
    }
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Removes whatever entry is last, taking it to be the placeholder. On an empty list,
        // position is -1, getItem returns null and nothing is removed.
        int position = arrSuggest.size() - 1;
        SuggestedCompanyList ssl = getItem(position);
        if (ssl != null) {
            arrSuggest.remove(position);
            notifyItemRemoved(position);
        }
    }
    /**
     * Returns null when the list is empty instead of throwing; a non-empty list still needs 0 <=
     * position < size.
     */
    public SuggestedCompanyList getItem(int position) {
        SuggestedCompanyList ssl = null;
        if(arrSuggest.size() != 0 ){
            ssl = arrSuggest.get(position);
        }
        return ssl;
    }

    public void removeAll() {
        // Clears all entries and refreshes the whole list; isLoadingAdded is left as it is.
        arrSuggest.clear();
        notifyDataSetChanged();
    }

    /**
     * Holder for the loading row. It only keeps the progress bar reference, and onBindViewHolder
     * does nothing for it.
     */
    class SuggestedFooter extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        public SuggestedFooter(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);

        }
    }

/*
View holders
____________________________________________________________________________________________
 */
    public class SuggestedCompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvCompanyName;
        TextView tvFollowers;
        TextView tvFollow;
        /**
         * Last follow request sent from this holder; each tap replaces it.
         */
        HttpRequest httpRequest;
        View relativeFollow;
        ImageView imgLogo;

        public SuggestedCompanyViewHolder(View view) {
            super(view);
            tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            tvFollowers = (TextView) view.findViewById(R.id.tvFollowers);
            tvFollow = (TextView) view.findViewById(R.id.tvFollow);
            relativeFollow = (RelativeLayout) view.findViewById(R.id.relativeFollow);
            relativeFollow.setOnClickListener(this);
            imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            // Only the follow area and the company name are clickable, and onClick tells them
            // apart by view id.
            tvCompanyName.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.relativeFollow:
                    setFollowRequest();
                    break;
                case R.id.tvCompanyName:
                    startCompanyDetail();
                    break;
            }
        }

        private void startCompanyDetail() {
            // The entry is looked up by the row's current adapter position at click time, not
            // taken from the earlier bind.
            SuggestedCompanyList suggestedCompany = arrSuggest.get(getAdapterPosition());
            Intent intent = new Intent(context, CompanyInfo.class);
            // When the id is null the extra is left out, so CompanyInfo is started without an
            // employerId.
            if(suggestedCompany.getEmployerDetailId() != null)
                intent.putExtra("employerId", suggestedCompany.getEmployerDetailId());
            context.startActivity(intent);
        }
        /*
        Follow click listener
         */
        private void setFollowRequest() {
            try {
                // The item is captured now, so the response handler updates this entry even if
                // rows move before the answer comes.
                final SuggestedCompanyList item = arrSuggest.get(getAdapterPosition());
                // The requested state is the opposite of the current one. createJsonFollow makes
                // the same flip for the body, and both read the item before anything changes it.
                final String target = item.getFollowed().equalsIgnoreCase("Y") ? "N" : "Y";
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/jsEmpFollow", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> headers, JSONObject response) {
                        try {
                            // The local state is set to the state just sent, and the count
                            // moves by one unless it already shows that state. For example, "12"
                            // with "Y" becomes "11" with "N". totalFollow must parse as an int, or
                            // NumberFormatException leaves this handler.
                            int total = Integer.parseInt(item.getTotalFollow());
                            if (item.getFollowed().equalsIgnoreCase(target)) {
                                return;
                            } else if (target.equals("N")) {
                                item.setFollowed("N");
                                total = total - 1;
                                item.setTotalFollow(String.valueOf(total));
                            } else {
                                item.setFollowed("Y");
                                total = total + 1;
                                item.setTotalFollow(String.valueOf(total));
                            }
                            // Whole-list refresh, which redraws this row's count and follow label
                            // through onBind.
                            notifyDataSetChanged();
                        } catch (ArrayIndexOutOfBoundsException ignored) {
                        }
                    }

                    @Override
                    public void onFailure(String erroCode, String errorMsg) {
                        // On failure the item is left unchanged, so the row keeps showing the old
                        // state.
                        Utility.showLongToastForError(context, erroCode, errorMsg);
                    }
                });
                // Headers and body are set before the request is handed to the dispatcher.
                httpRequest.setHeaderParams(Utility.createHeader(context));
                httpRequest.setJsonBody(createJsonFollow());
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception ignored) {
            }
        }
        /**
         * Builds the body from the entry at the row's current position: its employer id, the
         * flipped followed flag and the stored jsInfoId. Any followed value other than "Y" (case
         * ignored) asks for "Y".
         */
        private JSONObject createJsonFollow() {
            SuggestedCompanyList suggestedCompany = arrSuggest.get(getAdapterPosition());
            Company company = new Company();
            company.setEmployerDetId(suggestedCompany.getEmployerDetailId());
            if (suggestedCompany.getFollowed().equalsIgnoreCase("Y")) {
                company.setFollowed("N");
            } else {
                company.setFollowed("Y");
            }
            company.setJsInfoId(PreferenceHelper.getJsInfoId(context));
            return Utility.cModelToJsonObject(company);
        }

        /**
         * Fills a row from one entry and skips any null field. The count label uses "Follower"
         * only for the string "1", so "0" and "12" get "Followers".
         */
        public void onBind(SuggestedCompanyList singleSuggestList) {
            try {
                if (singleSuggestList.getCompanyName() != null)
                    tvCompanyName.setText(singleSuggestList.getCompanyName());
                if (singleSuggestList.getTotalFollow() != null) {
                    if(singleSuggestList.getTotalFollow().equalsIgnoreCase("1")){
                        tvFollowers.setText(singleSuggestList.getTotalFollow() + " Follower");
                    }else{
                        tvFollowers.setText(singleSuggestList.getTotalFollow() + " Followers");
                    }

                }
                if (singleSuggestList.getImage() != null) {
                    // Picasso loads the logo into the view. The else branch cancels any load still
                    // aimed at this reused view, so an earlier row's logo cannot land here later.
                    Picasso.with(context).load(singleSuggestList.getImage()).into(imgLogo);
                } else {
                    Picasso.with(context).cancelRequest(imgLogo);
                    imgLogo.setImageDrawable(null);
                }
                // A null image clears the logo. A null count or followed field leaves the view's
                // current text untouched.
                if (singleSuggestList.getFollowed() != null)
                    if (singleSuggestList.getFollowed().equalsIgnoreCase("Y")) {
                        tvFollow.setText("\uf00c Following");
                    } else {
                        tvFollow.setText("Follow");
                    }
            } catch (NullPointerException ignored) {
            }
        }
    }
}
