/*
 * Shows a newspaper job post's image full width in a dialog, with its source name above it.
 * createInstance packs the source and image URL into the arguments, and onCreate copies them into
 * fields. onCreateView inflates the layout and calls init, which wires the close button and then
 * calls setUpViews to fill the text and start the image load. The progress bar stays visible while
 * Picasso loads the image and is hidden on success or failure, with an error text shown on
 * failure.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.utils.Utility;

public class NewspaperJobImage extends DialogFragment {


    /**
     * Bundle keys shared by createInstance and onCreate.
     */
    private static String SOURCE = "source";
    private static String IMAGE_URL = "image_url";

    private ProgressBar progressBar;
    private String source;
    private String image_url;

    TextView tvSource;
    TextView tvImageError;

    PhotoView imageOriginalJobPost;
    RelativeLayout containerClose;


    public static com.rennoro.application.fragments.NewspaperJobImage createInstance(String source, String image_url) {
        com.rennoro.application.fragments.NewspaperJobImage ndf = new com.rennoro.application.fragments.NewspaperJobImage();
        Bundle args = new Bundle();
        args.putString(SOURCE, source);
        args.putString(IMAGE_URL, image_url);
        ndf.setArguments(args);
        return ndf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            if (getArguments() != null) {
                // Each field is set only when its argument is present, so a missing key leaves it
                // null and setUpViews skips that part.
                if (getArguments().getString(SOURCE) != null) {
                    source = getArguments().getString(SOURCE);
                }
                if (getArguments().getString(IMAGE_URL) != null) {
                    image_url = getArguments().getString(IMAGE_URL);
                }
            }
        } catch (NullPointerException ignored) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_newspaper_job_image, container, false);

        init(view);
        return view;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sizing is done in onStart, after onCreateDialog has built the dialog; MATCH_PARENT
            // width and WRAP_CONTENT height make it span the screen width but only grow as tall as
            // its content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }


    private void init(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        tvSource = view.findViewById(R.id.tvSource);
        tvImageError = view.findViewById(R.id.tvImageError);
        containerClose = view.findViewById(R.id.containerClose);
        containerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        imageOriginalJobPost = view.findViewById(R.id.imageOriginalJobPost);

        // setUpViews runs only after every view reference above is assigned, since it writes to
        // tvSource, progressBar and imageOriginalJobPost.
        setUpViews();

    }

    private void setUpViews() {
        try {
            if (source != null) {
                tvSource.setText(Utility.capitalizeString(source));
            }
            if (image_url != null) {
                // The progress bar is shown only when there is a URL to load; the callback hides
                // it on either outcome.
                Utility.showView(progressBar);
                Picasso.with(getActivity()).load(image_url).into(imageOriginalJobPost, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Utility.hideView(progressBar);
                    }

                    @Override
                    public void onError() {
                        Utility.hideView(progressBar);
                        // On failure tvImageError is made visible so the empty image area is
                        // explained.
                        Utility.showView(tvImageError);
                    }
                });
            }
        } catch (NullPointerException ignored) {

        }
    }


}
