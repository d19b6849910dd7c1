/*
 * Shows a progress bar with a percentage label in place of a TwoButtonDialog's message text. The
 * content view is used only when the constructor's message is empty, since TwoButtonDialog.init
 * shows text otherwise. setProgress may be called before init because it checks both views for
 * null.
 */
package com.cydetec.decorationworkflow.dialog.content;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.dialog.base.DialogButtonListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProgressDialog extends TwoButtonDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ProgressBar progressBar;
    private TextView progressText;

    public ProgressDialog(String title, String strLeft, String strRight, String message, DialogButtonListener leftListener, DialogButtonListener rightListener) {
        super(title, strLeft, strRight, message, leftListener, rightListener);
    }

    /**
     * The value goes to the bar unchanged and into the label resource as text with a percent sign
     * appended, so 42 supplies the format argument "42%".
     */
    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 8857, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        String strProgress = String.format(ResourceUtils.getString(R.string.lib_update_download_progress), progress + "%");
        if (progressText != null) {
            progressText.setText(strProgress);
        }
    }


    @Override
    public View getContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8858, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = ResourceUtils.getInflater().inflate(R.layout.lib_dialog_progress, null);
        progressText = view.findViewById(R.id.tvProgress);
        progressBar = view.findViewById(R.id.barProgress);
        return view;
    }
}
