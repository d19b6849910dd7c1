/*
 * Full-screen image gallery opened with a Bundle that carries a JSON array of image URLs, a
 * starting index and a download flag. onCreate reads these into mAllPictures and mCurrIndex.
 * initView then fills the page counter, and initPic builds the IPhotoViewGallery over the
 * ImageBrowserExt; this order matters because both steps read the parsed list. Page changes keep
 * mCurrIndex and the counter in step, and a long press saves the current picture when downloading
 * is allowed. A photo tap, the back icon or the gallery's hide callback closes the screen with a
 * close animation.
 */
package com.cydetec.decorationworkflow.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ImageSaver;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.widget.photoview.GalleryPanoramaAdapter;
import com.cydetec.decoration.workflow.base.widget.photoview.IPhotoViewGallery;
import com.cydetec.decoration.workflow.base.widget.photoview.IPhotoViewGalleryImpl;
import com.cydetec.decoration.workflow.base.widget.photoview.ImageBrowserExt;
import com.cydetec.decoration.workflow.base.widget.photoview.PhotoViewAttacher;
import com.cydetec.decoration.workflow.base.widget.photoview.TapCallback;
import com.cydetec.decorationworkflow.R;

import java.util.ArrayList;
import java.util.List;

public class PicViewerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ViewPager.OnPageChangeListener, PhotoViewAttacher.OnPhotoTapListener {
    private static final String TAG = "PicViewerActivity";
    private ImageBrowserExt mImageBrowser;

    private TextView tvIndex;
    private TextView tvTotal;

    protected List<String> mAllPictures = new ArrayList<>();
    protected int mCurrIndex;
    private GalleryPanoramaAdapter mGalleryAdapter;
    //图片查看器
    protected IPhotoViewGallery mIPhotoViewGallery;

    private String data; //图片数据对应json字符串
    private int index;  //初始展示第几张图片
    private boolean downloadEnable; //是否可下载
    private ImageSaver albumDownloadUtil;

    private Context mContext;

    /**
     * Expects the bundle keys "data" (a JSON string array), "index" (zero-based, as a decimal
     * string) and optionally "download_enable" (the text "true" allows saving). The context must
     * be a BaseActivity because of the cast that sets the open animation.
     */
    public static void actionStart(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PicViewerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.activity_open, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isHasContainer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_viewer);

        mContext = this;

        albumDownloadUtil = new ImageSaver(this);

        initIntentData();
        initView();
        initPic();
    }

    private void initIntentData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                data = bundle.getString("data");
                // The index arrives as a string; a missing or non-numeric value makes parseInt
                // throw during onCreate.
                index = Integer.parseInt(bundle.getString("index"));
                // TextUtils.equals is null-safe, so a missing flag leaves downloads off.
                downloadEnable = TextUtils.equals("true", bundle.getString("download_enable"));

                LogUtils.error("data = " + data + ", index = " + index + ", downloadEnable = " + downloadEnable);

                // On a parse error the list keeps the empty list from the field initializer, and
                // only a toast is shown.
                try {
                    mAllPictures = JSON.parseArray(data, String.class);
                } catch (JSONException e1) {
                    showToast("图片数据解析异常，请在PicViewerActivity中查看");
                    e1.printStackTrace();
                }
                mCurrIndex = index;
                LogUtils.error("当前图片数组大小为：" + mAllPictures.size());
            }
        }
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvIndex = findViewById(R.id.tv_index);
        tvTotal = findViewById(R.id.tv_total);
        mImageBrowser = findViewById(R.id.imageBrowser);

        // With a single picture the counter shows 1 whatever index was passed. Otherwise it is the
        // index plus one: for example, index 2 over 5 pictures shows "3" of "5".
        if (mAllPictures.size() == 1) {
            tvIndex.setText("1");
        } else {
            // index is zero-based, the label is one-based like in onPageSelected
            tvIndex.setText((index + 1) + "");
        }
        tvTotal.setText(mAllPictures.size() + "");
    }

    private void initPic() {
        // The gallery gets the list and the start index, and its click, page-change and hide
        // callbacks come back to this activity.
        mIPhotoViewGallery = new IPhotoViewGalleryImpl(mAllPictures, mCurrIndex, mImageBrowser)
                .setOnClickListener(this) //点击事件
                .setOnPageChangeListener(this) //页面滑动监听
                .setCallback(new TapCallback() {
                    @Override
                    public void hideGallery() {
                        LogUtils.error("hideGallery===关闭当前页面：PicViewerActivity");
                        finish();
                    }
                });

        mIPhotoViewGallery.show();

        // A GalleryPanoramaAdapter over the same list is attached after show() so that long
        // presses reach onLongClick. setAdapter is reached through the concrete
        // IPhotoViewGalleryImpl type, and setPagerIndex then applies the start page again.
        mGalleryAdapter = new GalleryPanoramaAdapter(this, mAllPictures);
        //图片长按事件
        mGalleryAdapter.setOnLongClickListener(this);
        ((IPhotoViewGalleryImpl) mIPhotoViewGallery).setAdapter(mGalleryAdapter);
        //监听图片单击事件
        mIPhotoViewGallery.setOnPhotoTapListener(this);
        mImageBrowser.setPagerIndex(mCurrIndex);
    }

    /**
     * 页面选择监听
     *
     * @param index 当前选中页面的position
     * @see ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int index) {
        // mCurrIndex follows the visible page, so onLongClick saves the picture that is actually
        // shown.
        tvIndex.setText(String.valueOf(index + 1));
        mCurrIndex = index;
    }


    /**
     * 图片长按事件
     */
    @Override
    public boolean onLongClick(View v) {
        // Every path returns false, so the long press is never consumed.
        if (!downloadEnable) {//如果不可下载
            return false;
        }
        // The bounds and emptiness checks keep an index from the bundle that lies outside the
        // parsed list from reaching get() or saveImage.
        if (mAllPictures != null && mCurrIndex >= 0 && mCurrIndex < mAllPictures.size()) {
            if (mAllPictures.get(mCurrIndex) != null && !TextUtils.isEmpty(mAllPictures.get(mCurrIndex))) {
                albumDownloadUtil.saveImage(mAllPictures.get(mCurrIndex));
            }
        }
        return false;
    }

    /**
     * 完成返回上个页面
     *
     * @see BaseActivity#finish()
     */
    @Override
    public void finish() {
        // The close animation is set right after super.finish so that it replaces the default exit
        // transition. The back icon, a photo tap and hideGallery all call finish, so all three get
        // it.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Any tap on a photo closes the viewer; the x and y values are ignored.
        LogUtils.error("onPhotoTap===关闭当前页面：PicViewerActivity");
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public BasePresenter setPresenter() {
        // The viewer runs without a presenter, so null is handed to the base class.
        return null;
    }
}
