/*
 * Shows referral statistics and a shareable referral link. When the view is created and the
 * network is up, a POST request fetches the statistics into a ReferModel, which setUpViews copies
 * into the text views and rewards list. While this runs, startAnim and stopAnim swap the scroll
 * content for a spinner. In parallel, a short Firebase dynamic link is built around the stored
 * jsInfoId and placed in an editable field that copies itself on tap. The share tile builds a
 * fresh short link and hands it either to the Facebook share dialog or to the system chooser.
 * Activity results are passed to the callback manager so the dialog's callback registered in
 * onCreate is invoked.
 */
package com.rennoro.application.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.adapters.RewardsAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.ReferModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the share tile, the link field and the copy label; onClick
 * dispatches by view id.
 */
public class ReferAndEarn extends Fragment implements View.OnClickListener{
    TextView tvPendingInvitations,tvSuccessful,tvPointsEarned,
             tvReferredFriends,tvRewards,tvOr,tvCopyReferLink;
    private String TAG = "REFER::";
    HttpRequest httpRequest;
    /**
     * Holds the last parsed info response; each successful load replaces it, including the reload
     * started by onRedeem.
     */
    ReferModel rm;
    RecyclerView recyclerRewards;
    /**
     * Serves both as the image loaded into imgHowItWorks and as the preview image in every dynamic
     * link's social metadata.
     */
    String howItWorksURL = "https://cdn.example/images/rewards.png";
    ImageView imgHowItWorks;
    ShareDialog shareDialog;
    /**
     * Receives activity results in onActivityResult, which is how the share dialog's callback gets
     * invoked.
     */
    CallbackManager callbackManager;
    EditText editReferLink;
    View containerNoInternet,containerError;
    ScrollView containerScroll;
    View progressBarContainer,containerMain,containerShare;
    AVLoadingIndicatorView aviProgress;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are created in onCreate, not with the view, so they live as long as the
        // fragment and registerCallback can bind them before any share.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String id = result.getPostId();
                // When the result carries no post id, a successful share shows no toast.
                if (id != null) {
                    Utility.showShortToast(getActivity(), "Share successfull, post ID : " + id);
                }
            }
            @Override
            public void onCancel() {
                Utility.showShortToast(getActivity(), "Share cancelled.");
            }
            @Override
            public void onError(FacebookException error) {
                Utility.showShortToast(getActivity(), "Share not sucessful " + error.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_refer_and_earn, container, false);
        // initViews must run before the request, because the response callbacks use the containers
        // and text views it assigns.
        initViews(v);
        // When offline, no request is sent and only the no-internet container is shown. Nothing
        // here retries.
        if(Utility.isNetworkAvailable(getActivity())){
            getDataFromServer();
        }else {
            Utility.showView(containerNoInternet);
        }
        return v;
    }

    private void getDataFromServer(){
        // The spinner stays up until one of the two callbacks calls stopAnim.
        startAnim();
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                "/rest/mob/referFriend/getInfo", new HttpResponseListener() {
            @Override
            public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                // The whole response body is converted to a ReferModel, and setUpViews reads only
                // from that model.
                rm = Utility.cStringToModel(ReferModel.class,jsonObject.toString());
                setUpViews();
                Utility.showView(containerMain);
                stopAnim();
            }
            @Override
            public void onFailure(String errCode, String errMsg) {
                // On failure the error container is shown and containerMain keeps whatever
                // visibility it had.
                stopAnim();
                Utility.showView(containerError);
            }
        });
        // Headers and body must be set before the request is dispatched.
        httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
        httpRequest.setJsonBody(createRefineJson());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    /**
     * Sets each counter only when its field is non-null, so missing fields keep the layout's text.
     * tvPointsEarned and tvRewards both show getRewardPoint. The adapter is attached only for a
     * non-empty gift list, so an empty list leaves any earlier adapter in place. If rm is null,
     * the first getter throws, the exception is printed, and no view changes.
     */
    private void setUpViews(){
        try {
            if(rm.getRewardPoint() != null) {
                tvPointsEarned.setText(rm.getRewardPoint());
            }
            if(rm.getTotalreferred() != null) {
                tvReferredFriends.setText(rm.getTotalreferred());
            }
            if(rm.getSuccessRefered() != null){
                tvSuccessful.setText(rm.getSuccessRefered());
            }
            if(rm.getPendingReferred() != null) {
                tvPendingInvitations.setText(rm.getPendingReferred());
            }
            if(rm.getRewardPoint() != null) {
                tvRewards.setText(rm.getRewardPoint());
            }
            if(rm.getRedeemedGiftList() != null && rm.getRedeemedGiftList().size() != 0) {
                RewardsAdapter ra = new RewardsAdapter(getActivity(), rm.getRedeemedGiftList());
                recyclerRewards.setAdapter(ra);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * The request body carries only the jsInfoId read from preferences, wrapped in an otherwise
     * empty ReferModel.
     */
    private JSONObject createRefineJson() {
        ReferModel referModel = new ReferModel();
        referModel.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        return Utility.cModelToJsonObject(referModel);
    }

    public void initViews(View view){
        containerScroll = (ScrollView) view.findViewById(R.id.containerScroll);
        recyclerRewards = (RecyclerView) view.findViewById(R.id.recyclerRewards);
        // The layout manager is set here so that any adapter attached later in setUpViews can lay
        // out its rows.
        recyclerRewards.setLayoutManager(new LinearLayoutManager(getActivity()));
        containerNoInternet = (RelativeLayout) view.findViewById(R.id.containerNoInternet);
        containerError = (RelativeLayout) view.findViewById(R.id.containerError);
        aviProgress = (AVLoadingIndicatorView) view.findViewById(R.id.aviProgress);
        progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
        containerMain = (LinearLayout) view.findViewById(R.id.containerMain);
        containerShare = (RelativeLayout) view.findViewById(R.id.containerShare);
        containerShare.setOnClickListener(this);
        tvPointsEarned = (TextView) view.findViewById(R.id.tvPointsEarned);
        tvReferredFriends = (TextView) view.findViewById(R.id.tvReferredFriends);
        tvSuccessful = (TextView) view.findViewById(R.id.tvSuccessful);
        tvPendingInvitations = (TextView) view.findViewById(R.id.tvPendingInvitations);
        tvRewards = (TextView) view.findViewById(R.id.tvRewards);
        imgHowItWorks = (ImageView) view.findViewById(R.id.imgHowItWorks);
        editReferLink = (EditText) view.findViewById(R.id.editReferLink);
        tvCopyReferLink = (TextView) view.findViewById(R.id.tvCopyReferLink);
        tvOr = (TextView) view.findViewById(R.id.tvOr);
        // Picasso loads the image asynchronously, so the view appears before the picture does.
        Picasso.with(getActivity()).load(howItWorksURL).into(imgHowItWorks);
        editReferLink.setOnClickListener(this);
        tvCopyReferLink.setOnClickListener(this);
        // The link is requested on every view creation, whether or not the network check passes.
        generateReferLink();
    }

    /**
     * Asks Firebase to shorten a link whose target URL carries the stored jsInfoId as a query
     * parameter. On success the short link text fills editReferLink. On failure the copy label,
     * link field and separator label are hidden, so sharing falls back to the share tile.
     */
    private void generateReferLink() {
        try {
            FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLink(Uri.parse("https://workly.example/#!/refer?jsInfoId="
                            + PreferenceHelper.getJsInfoId(getActivity())))
                    .setDynamicLinkDomain("link.workly.example")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.rennoro.application")
                            .setMinimumVersion(0)
                            .build())
                    .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                            .setImageUrl(Uri.parse(howItWorksURL))
                            .setTitle("Workly, Refer a friend")
                            .setDescription("Refer the Workly App to your friends to collect points and win attractive gifts!")
                            .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            if(task.isSuccessful()){
                                Uri uri = task.getResult().getShortLink();
                                String txt = uri.toString();
                                editReferLink.setText(txt);
                            }else {
                                Utility.hideView(tvCopyReferLink,editReferLink,tvOr);
                            }
                        }
                    });
        }catch (Exception e){
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on the link field and on the copy label both copy. Any other id does nothing.
        switch (view.getId()){
            case R.id.containerShare:
                shareViaRefer();
                break;
            case R.id.editReferLink:
                copyToClipBoard();
                break;
            case R.id.tvCopyReferLink:
                copyToClipBoard();
                break;
        }
    }
    /**
     * Builds the long dynamic link locally with buildDynamicLink, so no network call is needed.
     * The share target is then chosen by the same first-entry rule used in shareViaRefer.
     */
    private void shareViaReferLongLink(){
        FirebaseDynamicLinks dynamicLink = FirebaseDynamicLinks.getInstance();
        DynamicLink g_dynamicLink = dynamicLink.createDynamicLink()
                .setLink(Uri.parse("https://workly.example/#!/refer?jsInfoId="
                        + PreferenceHelper.getJsInfoId(getActivity())))
                .setDynamicLinkDomain("link.workly.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.rennoro.application")
                        .setMinimumVersion(0)
                        .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setImageUrl(Uri.parse(howItWorksURL))
                        .setTitle("Workly, Refer a friend")
                        .setDescription("Refer the Workly App to your friends to collect points and win attractive gifts!")
                        .build())
                .buildDynamicLink();
        Uri uri = g_dynamicLink.getUri();
        String str = uri.toString();
        Intent mywhatsappIntent = new Intent(Intent.ACTION_SEND);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(mywhatsappIntent, 0);
        boolean sent = false;
        // Only the first resolved entry decides. If its package matches, the share dialog path
        // sets sent. Otherwise the chooser is started and sent is set. Either way, the next pass
        // returns.
        for (ResolveInfo resolveInfo : resInfos) {
            if (sent) {
                return;
            } else {
                // The name is lower-cased before startsWith, so the package match ignores case.
                if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(str))
                                .build();
                        shareDialog.show(linkContent, ShareDialog.Mode.FEED);
                    }
                    // sent is set even when canShow is false, so in that case nothing is shown at
                    // all.
                    sent = true;
                    continue;
                }
            }
            mywhatsappIntent.setType("text/plain");
            mywhatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Workly");
            mywhatsappIntent.putExtra(Intent.EXTRA_TEXT, str);
            // Request code 101 has no special handling; onActivityResult forwards every result to
            // the callback manager.
            startActivityForResult(Intent.createChooser(mywhatsappIntent, "Refer Workly"), 101);
            sent = true;
        }
    }
    private void copyToClipBoard(){
        // Nothing is copied while the field is empty, for example before the short link has
        // arrived.
        if(!TextUtils.isEmpty(editReferLink.getText().toString())){
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("refer",editReferLink.getText().toString());
            clipboard.setPrimaryClip(clip);
            Utility.showShortToast(getActivity(),"Copied to clipboard");
        }
    }
    /**
     * Requests a new short link on every tap instead of reusing editReferLink's text, so each
     * share waits on a network round trip. Only a NullPointerException thrown while building the
     * request is caught here.
     */
    private void shareViaRefer() {
        try {
            FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLink(Uri.parse("https://workly.example/#!/refer?jsInfoId="
                            + PreferenceHelper.getJsInfoId(getActivity())))
                    .setDynamicLinkDomain("link.workly.example")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.rennoro.application")
                            .setMinimumVersion(0)
                            .build())
                    .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                            .setImageUrl(Uri.parse(howItWorksURL))
                            .setTitle("Workly, Refer a friend")
                            .setDescription("Refer the Workly App to your friends to collect points and win attractive gifts!")
                            .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            // A link that comes back after the user has left the screen is dropped.
                            if(task.isSuccessful() && isAdded()){
                                // The short link is used twice: with a heading line as the chooser
                                // text, and on its own as the share dialog's content URL.
                                Uri uri = task.getResult().getShortLink();
                                String text = "Refer Workly\n"+uri.toString();
                                Intent mywhatsappIntent = new Intent(Intent.ACTION_SEND);
                                mywhatsappIntent.setType("text/plain");
                                PackageManager packageManager = getActivity().getPackageManager();
                                List<ResolveInfo> resInfos = packageManager.queryIntentActivities(mywhatsappIntent, 0);
                                boolean sent = false;
                                // The result is decided by the first entry of resInfos. For
                                // example, if the first package starts with the matched prefix,
                                // the dialog is shown and the loop returns on the second pass. Any
                                // other first entry opens the chooser instead. An empty list
                                // shares nothing.
                                for (ResolveInfo resolveInfo : resInfos) {
                                    if (sent) {
                                        return;
                                    } else {
                                        if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                                        .setContentUrl(uri)
                                                        .build();
                                                shareDialog.show(linkContent, ShareDialog.Mode.FEED);
                                            }
                                            sent = true;
                                            continue;
                                        }
                                    }
                                    // The extras are put inside the loop, but the loop runs this
                                    // branch at most once before returning.
                                    mywhatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Workly");
                                    mywhatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
                                    startActivityForResult(Intent.createChooser(mywhatsappIntent, "Refer Workly"), 101);
                                    sent = true;

                                }
                            }
                        }
                    });
        }catch (NullPointerException e){
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing results through keeps the share dialog's success, cancel and error toasts
        // working.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the scrollable content and shows the animated spinner. Each call must be paired with
     * stopAnim.
     */
    void startAnim(){
        Utility.hideView(containerScroll);
        Utility.showView(progressBarContainer);
        aviProgress.show();
    }
    /**
     * Reverses startAnim. Both request callbacks call it, so the spinner does not stay up after a
     * failure.
     */
    void stopAnim(){
        aviProgress.hide();
        Utility.showView(containerScroll);
        Utility.hideView(progressBarContainer);
    }

    /**
     * Refetches all statistics, with the spinner hiding the content until the new response
     * arrives.
     */
    public void onRedeem() {
        getDataFromServer();
    }
}
