/*
 * Shows referral counts and the gifts that can be redeemed, loaded by a POST whose body holds only
 * the stored info id; gifts appear in a two-column grid. A load first checks connectivity, then
 * token expiry. An expired token is refreshed through Utility.checkOAuth, and the load resumes in
 * onAuthenticationUpdated. showProgress and hideProgress swap the progress bar and the scroll
 * container, so only one of them is visible at a time. When OnRecyclerViewClicked fires (the
 * adapter receives this fragment as its listener), the fragment shows a confirmation, reloads the
 * gifts and notifies the host.
 */
package com.rennoro.application.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.RedeemAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.ReferModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class RedeemRewards extends Fragment implements RecyclerViewListener, NetworkoAuth {

    TextView tvPendingRegistration, tvReferredFriends, tvPointsEarned;
    RecyclerView recyclerAwards;
    GridLayoutManager gridLayoutManager;
    RedeemInterface redeemInterface;
    HttpRequest httpRequest;
    ProgressBar progressBar;
    View containerScroll;
    ReferModel rm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host lacks RedeemInterface, so the redeem click can call the listener
        // without checking it.
        if (context instanceof RedeemInterface) {
            redeemInterface = (RedeemInterface) context;
        } else {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_redeem_rewards, container, false);
        initViews(view);
        // When offline, only a toast is shown and no request is made.
        if (Utility.isNetworkAvailable(getActivity())) {
            if (Utility.isTokenExpired(getActivity())) {
                // No progress view is passed, so the token refresh shows no indicator from this
                // fragment.
                Utility.checkOAuth(getActivity(), this, null);
            } else {
                getDataFromServer();
            }
        } else {
            Utility.showShortToast(getActivity(), "Couldn't establish a reliable connection.");
        }
        return view;
    }

    private void getDataFromServer() {
        // The container is hidden before the request is built, so stale figures are not shown
        // while loading.
        showProgress();
        try {

            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/gift/getAllGifts", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    hideProgress();
                    // Each successful response replaces rm, and setUpViews then rebuilds the
                    // adapter from it.
                    rm = Utility.cStringToModel(ReferModel.class, response.toString());
                    setUpViews();

                }

                @Override
                public void onFailure(String code, String message) {
                    Utility.showLongToastForErrorNoCode(getActivity(), message);
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonRedeem());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {
            // A failure while building or dispatching the request shows a generic toast and
            // restores the container.
            Utility.showShortToast(getActivity(), "Error");
            hideProgress();
        }
    }

    private JSONObject createJsonRedeem() {
        ReferModel referModel = new ReferModel();
        referModel.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        return Utility.cModelToJsonObject(referModel);
    }

    private void setUpViews() {
        // A null model or a null view raises a NullPointerException, which the catch discards,
        // leaving the earlier figures and grid in place.
        try {
            tvPendingRegistration.setText(rm.getPendingReferred());
            tvReferredFriends.setText(rm.getTotalreferred());
            tvPointsEarned.setText(rm.getRewardPoint());
            RedeemAdapter adapter = new RedeemAdapter(getActivity(), rm,this);
            recyclerAwards.setAdapter(adapter);
        }catch (NullPointerException npe){}
    }

    private void initViews(View view) {
        containerScroll = (ScrollView) view.findViewById(R.id.containerScroll);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvPendingRegistration = (TextView) view.findViewById(R.id.tvPendingRegistration);
        tvReferredFriends = (TextView) view.findViewById(R.id.tvReferredFriends);
        tvPointsEarned = (TextView) view.findViewById(R.id.tvPointsEarned);
        recyclerAwards = (RecyclerView) view.findViewById(R.id.recyclerAwards);
        // The second argument sets the span count, giving two gifts per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerAwards.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void OnRecyclerViewClicked(int pos, String type) {
        Utility.showLongToast(getActivity(), "Gift Redeemed Sucessfully.\n" + "Our team will contact you shortly.");
        getDataFromServer();
        redeemInterface.onRedeem();
    }

    @Override
    public void onAuthenticationUpdated(boolean b) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showLongToastForErrorNoCode(getActivity(),errorMessage);
    }
    private void showProgress(){
        Utility.showView(progressBar);
        Utility.hideView(containerScroll);
    }
    private void hideProgress(){
        Utility.hideView(progressBar);
        Utility.showView(containerScroll);
    }
    /**
     * Only onRedeem is called from this class.
     */
    public interface RedeemInterface {
        void onRedeem();

        void onRedeemFailed();

    }

}
