/*
 * Wraps every text given to this TextView in a new SpannableStringBuilder, turning null into an
 * empty string, so the view always holds spannable text. It also keeps an emojicon size in pixels,
 * which defaults to the text size only when the view is built without attributes.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmojiconTextView extends TextView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int emojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
        initEmojicon(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmojicon(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEmojicon(attrs);
    }

    private void initEmojicon(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 7369, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only views built in code get a default here; with attributes the size stays 0 until
        // setEmojiconSize is called.
        if (attrs == null) {
            this.emojiconSize = (int) getTextSize();
        }
        // Re-applies the current text so it passes through the wrapping setText override.
        setText(getText());
    }

    public void setEmojiconSize(int pixels) {
        this.emojiconSize = pixels;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 7370, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null becomes an empty string so the builder always gets a value.
        super.setText(new SpannableStringBuilder(text == null ? "" : text), type);
    }
}
