/*
 * Builds a right-pointing tag the same way from the tag_view_right layout. It binds the same child
 * IDs, so TagView's methods treat both variants alike, and the label math follows the TagInfo's
 * direction.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;

public class TagViewRight extends TagView {

    public TagViewRight(Context context) {
        this(context, null);
    }

    public TagViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tag_view_right, this);
        tagText = (TextView) findViewById(R.id.text);
        // The same 178-of-255 alpha on the text background as the left variant.
        tagText.getBackground().setAlpha(178);
        tagText.setVisibility(VISIBLE);
        brandIcon  = (ImageView) findViewById(R.id.brandIcon);
        deleteIcon = (ImageView) findViewById(R.id.iv_tag_del);
        changeIcon = (ImageView) findViewById(R.id.iv_tag_change);
        tagLayout = (RelativeLayout) findViewById(R.id.rl_tag);
        // Runs before any TagInfo is set, so only the icon click handlers take effect here.
        updateViews();
    }
}
