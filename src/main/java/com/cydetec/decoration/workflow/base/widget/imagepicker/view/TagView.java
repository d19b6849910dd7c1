/*
 * Shows a draggable tag over a photo, with a TagInfo's text and delete and change icons. It keeps
 * one ImageLabel in a lazily created ImageInfo, which records the tag's text, direction and
 * position in source-bitmap pixels. Subclasses inflate the layout and fill the protected child
 * views, then setData binds a TagInfo and refreshes the text. Touch drags move the view within
 * screen bounds and write the new box into the TagInfo. Through updateLabelPosition they also map
 * that box onto the bitmap, which needs setSourceImage to have been called first. Taps go to the
 * click listener; deletes, mirrors and empty text go to their own listeners.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.live.basic.utils.LogUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.bean.TagInfo;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.widget.MyTitleBar;
import com.cydetec.support.oss.bean.ImageInfo;
import com.cydetec.support.oss.bean.ImageLabel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class TagView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Redirect hook read by PatchProxy; when a call reports isSupported, the method returns the
     * proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private OnTagClickListener clickListener;

    private OnDeleteListener deleteListener;

    private OnMirrorListener mirrorListener;

    /**
     * The bitmap and view the tag sits on; updateLabelPosition divides by the bitmap's size and
     * reads the view's bounds.
     */
    private Bitmap sourceBitmap;

    private MyImageView sourceView;

    /**
     * Created on demand by getImageDetail and dropped by clearImageDetail; its first label carries
     * this tag's data.
     */
    private ImageInfo imageInfo;

    public interface OnTagClickListener {
        void onTagClick(View tagView, TagInfo info);
    }

    public interface OnDeleteListener {
        void onDelete(TagInfo tagInfo);
    }

    public interface OnMirrorListener {
        void onMirror(TagInfo tagInfo);
    }

    /**
     * Filled in by subclass constructors after inflating their layout; most methods below skip
     * work while one is still null.
     */
    protected RelativeLayout tagLayout;
    protected TextView tagText;
    protected ImageView deleteIcon, brandIcon, changeIcon;

    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the change
     * since the last one.
     */
    private int lastX, lastY;

    private TagInfo tagInfo;

    private Handler handler = new Handler();

    /**
     * Screen size in pixels from the display metrics, used to clamp drags; the values stay 0 if no
     * WindowManager was returned.
     */
    private int mScreenWidth, mScreenHeight, mStatusBarHeight;

    private boolean using = true;

    /**
     * Set on ACTION_UP when the finger moved more than 5 pixels from where it went down; onTouch
     * returns it.
     */
    private boolean dragged = false;

    private int mStartX, mStartY;
    
    private Context mContext;

    public TagView(Context context) {
        this(context, null);
    }

    /**
     * Registers itself as its own click and touch listener, so onTouch sees each gesture before
     * the view's click handling decides whether to fire.
     */
    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initScreenSize();
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    private void initScreenSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7721, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
        mStatusBarHeight = MyTitleBar.getStatusBarHeight();
        LogUtils.e("TagView","mScreenWidth = " + mScreenWidth + ",mScreenHeight = " + mScreenHeight + ",mStatusBarHeight = " + mStatusBarHeight);
    }

    /**
     * The next getImageDetail call then creates an empty ImageInfo, so the previous label data is
     * gone.
     */
    public void clearImageDetail() {
        imageInfo = null;
    }

    /**
     * Called by subclass constructors before any TagInfo exists and again from setData; the text
     * part runs only once both tagText and tagInfo are set. Each call installs fresh icon
     * listeners.
     */
    public final void updateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tagText != null && tagInfo != null) {
            brandIcon.setVisibility(VISIBLE);
            tagText.setText(tagInfo.bname);
            tagText.setVisibility(VISIBLE);
        }
        if (deleteIcon != null) {
            deleteIcon.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7734, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The tag hides itself even with no delete listener, and the image details are
                    // cleared only after the listener has seen tagInfo.
                    TagView.this.setVisibility(GONE);
                    if (deleteListener != null) {
                        deleteListener.onDelete(tagInfo);
                    }

                    clearImageDetail();
                }
            });
        }
        if (changeIcon != null) {
            changeIcon.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7735, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Without a mirror listener the change icon does nothing and the tag stays
                    // visible.
                    if (mirrorListener != null) {
                        mirrorListener.onMirror(tagInfo);
                        TagView.this.setVisibility(GONE);
                    }

                }
            });
        }
    }

    public String getText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7723, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (tagText != null) {
            return tagText.getText().toString();
        }
        return "";
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7724, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tagText != null) {
            // Empty or null text acts like a deletion: the tag hides and the delete listener
            // fires, but unlike the delete icon, the image details are kept.
            if (TextUtils.isEmpty(text)) {
                this.setVisibility(GONE);
                if (deleteListener != null) {
                    deleteListener.onDelete(tagInfo);
                }
            } else {
                tagText.setText(text);
                // Copies the text into the first label, creating the ImageInfo and the label if
                // needed.
                getImageLabel().value = text;
            }
        }
    }

    public void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7725, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the framed background and both icons; hideControls undoes each of these three
        // changes.
        if (tagLayout != null) {
            tagLayout.setBackgroundResource(R.drawable.bg_white_frame);
        }
        if (deleteIcon != null) {
            deleteIcon.setVisibility(VISIBLE);
        }
        if (changeIcon != null) {
            changeIcon.setVisibility(VISIBLE);
        }
    }

    public void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7726, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tagLayout != null) {
            tagLayout.setBackgroundResource(R.color.transparent);
        }
        if (deleteIcon != null) {
            deleteIcon.setVisibility(GONE);
        }
        if (changeIcon != null) {
            changeIcon.setVisibility(GONE);
        }
    }

    public void setUsing(boolean using) {
        this.using = using;
    }

    public boolean getUsing() {
        return using;
    }

    /**
     * Must come before the first drag, because updateLabelPosition reads the view's bounds and
     * divides by the bitmap's size.
     */
    public void setSourceImage(Bitmap sourceBitmap, MyImageView imageView) {
        this.sourceBitmap = sourceBitmap;
        this.sourceView = imageView;
    }

    public void setData(TagInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 7727, new Class[]{TagInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        tagInfo = info;
        // The label direction is 1 for a Left tag and 0 for any other direction; updateViews then
        // shows the new name.
        getImageLabel().direction = info.direct == TagInfo.Direction.Left ? 1 : 0;
        updateViews();
    }

    /**
     * Makes sure the ImageInfo, its label list and at least one label exist, and always returns
     * the first label, so every caller edits that same label.
     */
    public ImageLabel getImageLabel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7728, new Class[0], ImageLabel.class);
        if (proxyResult.isSupported) {
            return (ImageLabel) proxyResult.result;
        }
        ImageInfo imageInfo = getImageDetail();
        if (imageInfo.labels == null) {
            imageInfo.labels = new ArrayList<ImageLabel>();
        }

        if (imageInfo.labels.size() == 0) {
            ImageLabel label = new ImageLabel();
            getImageDetail().labels.add(label);
        }
        return getImageDetail().labels.get(0);
    }

    public ImageInfo getImageDetail() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7729, new Class[0], ImageInfo.class);
        if (proxyResult.isSupported) {
            return (ImageInfo) proxyResult.result;
        }
        if (imageInfo == null) {
            imageInfo = new ImageInfo();
        }
        return imageInfo;
    }

    public TagInfo getData() {
        return tagInfo;
    }

    public void setTagViewListener(OnTagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTagViewDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setTagViewMirrorListener(OnMirrorListener mirrorListener) {
        this.mirrorListener = mirrorListener;
    }

    /**
     * Reached through the view's own click handling, which runs only when onTouch returned false
     * on ACTION_UP, that is, when the finger stayed within 5 pixels.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7730, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (clickListener != null) {
            clickListener.onTagClick(v, tagInfo);
        }
    }

    /**
     * Returns dragged. It is false on down and on moves, so the view's own touch handling still
     * tracks a possible click. It is true on up after a real drag, which consumes the release and
     * suppresses the click.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 7731, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                //保存手指按下时的坐标
                mStartX = lastX = (int) event.getRawX();
                mStartY = lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:

                // Deltas use raw screen coordinates, which do not shift as the view itself moves.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                //计算view的left，right，top，bottom，超出范围时限制在边界内
                int left = view.getLeft() + dx;
                int right = view.getWidth() + left;
                // The horizontal clamp keeps the box within 0 and mScreenWidth. For width 200 on a
                // 1080 screen, a left of 950 gives a right of 1150, so right becomes 1080 and left
                // 880.
                if (left < 0) {
                    left = right = 0;
                    right += view.getWidth();
                }

                if (right > mScreenWidth) {
                    right = mScreenWidth;
                    left = mScreenWidth - view.getWidth();
                }

                int top = view.getTop() + dy;
                int bottom = view.getHeight() + top;
                if (top < 0) {
                    top = bottom = 0;
                    bottom += view.getHeight();
                }

                // Vertically, the bottom is limited to the screen height minus 142 dp, converted
                // to pixels for this device, rather than to the full screen height.
                if (bottom > (mScreenHeight - ResourceUtils.dip2px(mContext,142))) {
                    bottom = mScreenHeight - ResourceUtils.dip2px(mContext,142);
                    top = bottom - view.getHeight();
                }
                // rightMargin and bottomMargin receive the right and bottom edge coordinates, not
                // distances from the parent's edges.
                tagInfo.leftMargin = left;
                tagInfo.rightMargin = right;
                tagInfo.bottomMargin = bottom;
                tagInfo.topMargin = top;

                // Places the view at once while dragging; the position is kept across layout
                // passes only by the layout params set on ACTION_UP.
                view.layout(left,top,right,bottom);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                updateLabelPosition();


                break;
            case MotionEvent.ACTION_UP:
                // A later layout pass would undo view.layout, so the final left and top become
                // margins in new wrap-content params.
                view.setLayoutParams(createLayoutParams(view.getLeft(), view.getTop(), 0, 0));
                // 如果手指离开屏幕时，dragged=false，我们就认为这是一次点击事件
                float x = event.getRawX();
                float y = event.getRawY();

                // Movement beyond 5 pixels on either axis counts as a drag; it is measured from
                // the down point, not from the last move.
                if (Math.abs(x-mStartX) > 5 || Math.abs(y-mStartY) > 5){
                    dragged = true;
                }

                LogUtils.e("TagInfo信息：leftMargin = " + tagInfo.leftMargin + ",rightMargint = " + tagInfo.rightMargin + ",topMargin = " + tagInfo.topMargin + ",bottomMargin = " + tagInfo.bottomMargin);

            default:
                break;
        }
        return dragged;
    }


    /**
     * Maps the tag's anchor point from view coordinates into source-bitmap pixels and stores it in
     * the first label. The scale is the displayed size over the bitmap size, and the mapping
     * treats the bitmap as spread over the whole view bounds.
     */
    public void updateLabelPosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7732, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        TagInfo tagInfo = this.tagInfo;
        int labelX = 0;
        int labelY = 0;
        float scalex = (float)(sourceView.getRight() - sourceView.getLeft()) / (float)sourceBitmap.getWidth();
        float scaley = (float)(sourceView.getBottom() - sourceView.getTop()) / (float)sourceBitmap.getHeight();
        if (tagInfo != null) {
            switch (tagInfo.direct) {
                case Left:
                    // Left tags anchor 31 dp in from their left edge, Right tags 17 dp in from
                    // their right edge, and the y anchor is 36 dp below the top; any other
                    // direction keeps labelX at 0.
                    int realLeft = tagInfo.leftMargin + DensityUtil.dip2px(this.getContext(), 31);
                    // For example, a view left of 0 and width of 1080 over a 3024-pixel-wide
                    // bitmap gives scalex of about 0.357, so an anchor at x 400 maps to 1120.
                    labelX = (int)((float)(realLeft - sourceView.getLeft()) / scalex);
                    break;
                case Right:
                    int realRight = tagInfo.leftMargin + getMeasuredWidth() - DensityUtil.dip2px(this.getContext(), 17);
                    labelX = (int)((float)(realRight - sourceView.getLeft()) / scalex);

            }
        }
        int realTop = tagInfo.topMargin + DensityUtil.dip2px(this.getContext(), 36);
        labelY = (int)((float)(realTop - sourceView.getTop()) / scaley);
        getImageLabel().positionX = labelX;
        getImageLabel().positionY = labelY;
        LogUtil.e("TagView", "========================================>\n"
                +"相关参数：（image top: " + sourceView.getTop() + ",image left: " + sourceView.getLeft()
                + "相关参数：（image bottom: " + sourceView.getBottom() + ",image right: " + sourceView.getRight() + ",\ntagInfo topMargin: " + tagInfo.topMargin + ",tagInfo leftMargin: " + tagInfo.leftMargin + ",\n"+ "this top: " + getTop()+ ",this left: " + this.getLeft() + ",\n" +"image left: " + sourceView.getLeft() + ",image top: " + sourceView.getTop()+ ",\n"
                + "sourceImage width: " + sourceBitmap.getWidth() + ",sourceImage height: " + sourceBitmap.getHeight()  + ",\n"
                +"imageView width: " + sourceView.getWidth()+ ",imageView height: " + sourceView.getHeight()+ ",\n"
                + "scalex: " + scalex+",scaley: "+scaley+",\n"+"getImageLabel().direction" + getImageLabel().direction+")");
        LogUtil.e("TagView","标签相对图片的新坐标点为：（" + labelX + "," + labelY + "）");

    }

    private RelativeLayout.LayoutParams createLayoutParams(int left, int top, int right, int bottom) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 7733, new Class[]{int.class, int.class, int.class, int.class}, RelativeLayout.LayoutParams.class);
        if (proxyResult.isSupported) {
            return (RelativeLayout.LayoutParams) proxyResult.result;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        return params;
    }

}
