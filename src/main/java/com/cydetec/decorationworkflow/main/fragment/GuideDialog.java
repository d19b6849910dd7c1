/*
 * Shows one newer-guide entry, passed in the arguments under "newer_guide", as a full-screen
 * dialog with a title, a subtitle, an animated image and up to two buttons. onCreate reads the
 * bean, and onCreateView binds it to the views and stores the guide's version in UserPrefs. Each
 * button's listener opens that button's jump target if one is set, marks the foreman guide as done
 * and dismisses the dialog. onResume swallows the back key, so only the buttons close the dialog.
 */
package com.cydetec.decorationworkflow.main.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.NewerGuideBean;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GuideDialog extends DialogFragment {
    /**
     * Every PatchProxy.proxy call in this class checks this redirect; when it holds a patch for
     * the calling method, the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView firstTitleView;

    private TextView secondTitleView;

    private TextView secondButton;

    private TextView firstButton;

    private ImageView imageView;

    /**
     * Set once in onCreate; it stays null when there are no arguments, and then onCreateView
     * leaves every view as the layout defines it.
     */
    private NewerGuideBean guideBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8660, new Class[] { Bundle.class }, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, so it is called here in
        // onCreate rather than later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);

        if (getArguments() != null) {
            // The cast throws ClassCastException if the caller stored some other Serializable
            // under this key.
            guideBean = (NewerGuideBean) getArguments().getSerializable("newer_guide");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8661, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        if(proxyResult.isSupported){
            return (View)proxyResult.result;
        }

        View rootView = inflater.inflate(R.layout.dialog_guide, container, false);

        firstTitleView = rootView.findViewById(R.id.tv_first_title);
        secondTitleView = rootView.findViewById(R.id.tv_second_title);
        secondButton = rootView.findViewById(R.id.tv_second_btn);
        firstButton = rootView.findViewById(R.id.tv_first_btn);

        imageView = rootView.findViewById(R.id.iv_image);

        // A context is needed by both the image loader and the URL router below, so nothing is
        // bound while the fragment is detached.
        if (guideBean != null && getContext() != null) {
            firstTitleView.setText(guideBean.getTitle());
            secondTitleView.setText(guideBean.getSubTitle());

            List<NewerGuideBean.ButtonBean> buttons = guideBean.getButton();

            // With one button, the second is hidden; with two, both get their text. With three or
            // more, neither text is set, but the listeners still act on entries 0 and 1.
            if (buttons != null && buttons.size() > 0) {

                if (buttons.size() == 1) {
                    NewerGuideBean.ButtonBean buttonBean = buttons.get(0);
                    if (buttonBean != null) {
                        firstButton.setText(buttonBean.getText());
                    }

                    // INVISIBLE rather than GONE keeps the second button's space, so the first
                    // button does not shift.
                    secondButton.setVisibility(View.INVISIBLE);

                } else if (buttons.size() == 2) {
                    NewerGuideBean.ButtonBean buttonBean = buttons.get(0);
                    if (buttonBean != null) {
                        firstButton.setText(buttonBean.getText());
                    }

                    NewerGuideBean.ButtonBean buttonBean1 = buttons.get(1);
                    if (buttonBean1 != null) {
                        secondButton.setText(buttonBean1.getText());
                    }
                }

                // The listener captures the same buttons list, and the size check inside it guards
                // index 0 at click time.
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8663, new Class[] { View.class }, Void.TYPE).isSupported) {
                            return;
                        }

                        if (buttons.size() >= 1) {
                            NewerGuideBean.ButtonBean buttonBean = buttons.get(0);

                            // A null entry makes the click do nothing at all: no navigation, no
                            // done flag and no dismiss.
                            if (buttonBean != null) {

                                // An empty or null jump target skips navigation, but the guide is
                                // still marked done and the dialog still dismisses.
                                if (!TextUtils.isEmpty(buttonBean.getJumpTo())) {
                                    UrlRouter.openUrl(getContext(), buttonBean.getJumpTo());
                                }

                                //更新本地新手引导状态
                                UserPrefs.getInstance().setForemanNewerGuide(true);

                                dismiss();
                            }
                        }
                    }
                });

                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8664, new Class[] { View.class }, Void.TYPE).isSupported) {
                            return;
                        }

                        // Needs a second entry; with a single button this click does nothing,
                        // although the button is invisible in that case anyway.
                        if (buttons.size() >= 2) {
                            NewerGuideBean.ButtonBean buttonBean = buttons.get(1);

                            if (buttonBean != null) {

                                if (!TextUtils.isEmpty(buttonBean.getJumpTo())) {
                                    UrlRouter.openUrl(getContext(), buttonBean.getJumpTo());
                                }

                                //更新本地新手引导状态
                                UserPrefs.getInstance().setForemanNewerGuide(true);

                                dismiss();
                            }
                        }

                    }
                });
            } else {
                // With no buttons and the back key swallowed in onResume, no path in this class
                // closes the dialog.
                firstButton.setVisibility(View.INVISIBLE);
                secondButton.setVisibility(View.INVISIBLE);
            }

            // The version is stored as soon as the view is built, not when a button is clicked, so
            // a guide counts as shown even if it is never dismissed.
            LJImageLoader.with(getContext()).url(guideBean.getPicUrl()).isGif().into(imageView);
            //更新本地新手引导版本
            UserPrefs.getInstance().setForemanGuideVersion(guideBean.getVersion());

        }

        return rootView;
    }

    @Override
    public void onResume() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8662, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and the up event of the back key, so the
                // dialog is never cancelled by it; other keys return false and are handled
                // normally.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
