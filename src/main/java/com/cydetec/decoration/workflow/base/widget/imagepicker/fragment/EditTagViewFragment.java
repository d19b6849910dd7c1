/*
 * A full-screen two-page dialog that builds or edits the text of an image tag as a room name
 * followed by a label text. Page one shows a three-column grid of rooms and a two-column grid of
 * quick labels. Picking a room moves to page two, where the label comes from a quick-label list or
 * from typed text. newInstance fills the fields and shows the dialog, and onResume rebuilds the
 * views and the page from tagView and tagInfo. confirm joins roomName and inputText and reports
 * the result through the update or create listener before dismissing; roomName, inputText,
 * selectedLabel, onPage1 and manualMode are the state the handlers share.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.bean.LabelBean;
import com.cydetec.decoration.workflow.base.bean.TagInfo;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.KeyboardUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.widget.imagepicker.adapter.Page1QuickAdapter;
import com.cydetec.decoration.workflow.base.widget.imagepicker.adapter.Page1RoomAdapter;
import com.cydetec.decoration.workflow.base.widget.imagepicker.adapter.Page2QuickAdapter;
import com.cydetec.decoration.workflow.base.widget.imagepicker.view.GridSpacingItemDecoration;
import com.cydetec.decoration.workflow.base.widget.imagepicker.view.TagView;

import java.util.ArrayList;
import java.util.List;

public class EditTagViewFragment extends DialogFragment {

    /**
     * Called from confirm only when no tagView was given; tag is the joined text, room may be
     * empty, and labelBean is null for typed text or when no label was picked.
     */
    public interface OnTagCreateListener {
        void onTagCreate(String tag, String room, LabelBean labelBean);
    }

    /**
     * Called from confirm when an existing tagView with tagInfo is edited; room is the value just
     * written into tagInfo.room.
     */
    public interface OnTagUpdateListener {
        void onTagUpdate(String room, LabelBean labelBean);
    }

    private String title;
    private String subTitle;

    private LinearLayout page1Layout;
    private TextView page1Title;
    private ImageView page1CloseView;
    private RecyclerView page1RoomRecycler;
    private TextView page1SubTitle;
    private RecyclerView page1QuickRecycler;

    private LinearLayout page2Layout;
    private ImageView page2BackView;
    private ImageView page2CloseView;
    private RelativeLayout quickTagTab;
    private TextView quickTagText;
    private ImageView quickTagSelectedView;
    private RelativeLayout manualTab;
    private TextView manualText;
    private ImageView manualSelectedView;
    private RecyclerView page2Recycler;
    private LinearLayout page2NoTagView;
    private LinearLayout page2EditView;

    private RelativeLayout tagLayout1;
    private RelativeLayout tagLayout2;
    private TextView tagText1;
    private TextView tagText2;
    /**
     * A non-null tagView means an existing tag is being edited; a null tagInfo means a new tag,
     * which starts on page one with the left-hand preview.
     */
    private TagView tagView = null;
    private TagInfo tagInfo = null;
    private EditText editText;
    private OnTagCreateListener createListener;
    private OnTagUpdateListener updateListener;
    /**
     * Label part of the tag without the room prefix, kept in sync with editText by the text
     * watcher.
     */
    private String inputText;
    private List<String> roomList = new ArrayList<>();
    private List<LabelBean> page1QuickList = new ArrayList<>();
    private List<LabelBean> page2QuickList = new ArrayList<>();
    private Page1RoomAdapter page1RoomAdapter;
    private Page1QuickAdapter page1QuickAdapter;
    private Page2QuickAdapter page2QuickAdapter;

    /**
     * Room prefix of the tag text; empty means the tag has no room.
     */
    private String roomName = "";
    /**
     * Label picked from a quick list; confirm drops it when the text came from the manual tab.
     */
    private LabelBean selectedLabel;
    /**
     * Decides what Done, the outer tap and Back do: page one closes, page two confirms or returns.
     */
    private boolean onPage1 = true;
    private boolean manualMode = false;

    public void setOnTagCreateListener(OnTagCreateListener l) {
        createListener = l;
    }

    public void setOnTagUpdateListener(OnTagUpdateListener l) {
        updateListener = l;
    }

    /**
     * Values are put straight into fields instead of arguments, so they are lost if the fragment
     * is recreated, which onCreate handles by closing. The lists are kept by reference, and the
     * dialog is shown at once.
     */
    public static EditTagViewFragment newInstance(FragmentManager manager,
                                                  TagView v, TagInfo tagInfo,
                                                  String title, String subTitle,
                                                  List<String> roomList,
                                                  List<LabelBean> quickList1,
                                                  List<LabelBean> quickList2) {
        EditTagViewFragment frag = new EditTagViewFragment();
        frag.tagView = v;
        frag.tagInfo = tagInfo;
        frag.title = title;
        frag.subTitle = subTitle;
        frag.roomList = roomList;
        frag.page1QuickList = quickList1;
        frag.page2QuickList = quickList2;
        frag.show(manager, "EditTagViewFragment");
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        // The tag, texts, lists and listeners are not kept when the fragment is recreated, so a
        // restored dialog would be empty and could not pass the tag on; it closes instead.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).
                inflate(R.layout.fragment_edit_tag_view, container);
        tagLayout1 = rootView.findViewById(R.id.rl_tag1);
        tagLayout2 = rootView.findViewById(R.id.rl_tag2);
        tagText1 = rootView.findViewById(R.id.text1);
        tagText2 = rootView.findViewById(R.id.text2);

        page1Layout = rootView.findViewById(R.id.layout_page1);
        page1Title = rootView.findViewById(R.id.page1_title);
        page1CloseView = rootView.findViewById(R.id.page1_close);
        page1RoomRecycler = rootView.findViewById(R.id.page1_recyclerview1);
        page1SubTitle = rootView.findViewById(R.id.page1_subTitle);
        page1QuickRecycler = rootView.findViewById(R.id.page1_recyclerview2);
        // 12dp converted to pixels, used as the spacing of both page-one grids.
        int spacing = ResourceUtils.dip2px(getContext(), 12.0f);
        page1RoomRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        page1RoomRecycler.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        page1QuickRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        page1QuickRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));

        page2Layout = rootView.findViewById(R.id.layout_page2);
        page2BackView = rootView.findViewById(R.id.page2_back);
        page2CloseView = rootView.findViewById(R.id.page2_close);
        quickTagTab = rootView.findViewById(R.id.tab_quick_tag);
        quickTagText = rootView.findViewById(R.id.tv_quick_tag);
        quickTagSelectedView = rootView.findViewById(R.id.page2_selected1_view);
        manualTab = rootView.findViewById(R.id.tab_manual);
        manualText = rootView.findViewById(R.id.tv_manual);
        manualSelectedView = rootView.findViewById(R.id.page2_selected2_view);
        page2Recycler = rootView.findViewById(R.id.page2_recyclerview);
        page2NoTagView = rootView.findViewById(R.id.page2_no_tag_view);
        page2EditView = rootView.findViewById(R.id.page2_edit);
        page2Recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        editText = rootView.findViewById(R.id.et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Preview is room plus text with no separator, e.g. room "Kitchen" and typed
                // "Sink" show "KitchenSink".
                inputText = s.toString();
                tagText1.setText(roomName + inputText);
                tagText2.setText(roomName + inputText);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard confirms only on page two; returning false leaves the
                // default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE && !onPage1) {
                    confirm();
                }
                return false;
            }
        });
        rootView.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onPage1) {
                    confirm();
                }
            }
        });
        // Tapping the outer layout confirms on page two but just closes the dialog on page one.
        rootView.findViewById(R.id.rl_edit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onPage1) {
                    confirm();
                } else {
                    dismiss();
                }
            }
        });
        // Back is consumed on both down and up, and only the up event acts, so one press runs
        // handleBack once.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleBack();
                    }
                    return true;
                }
                return false;
            }
        });

        page1CloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        page2CloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        page2BackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        quickTagTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyboard is hidden because the quick tab hides the edit box; the manual tab
                // shows it after the box becomes visible.
                KeyboardUtils.hideInputWindow(editText);
                showQuickTab();
            }
        });

        manualTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManualTab();
                KeyboardUtils.showInputWindow(editText);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the dialog resets the text, page and adapters
        // from tagView and tagInfo.
        updateViews();
    }

    private void updateViews() {
        if (tagInfo != null) {
            roomName = tagInfo.room;
            LogUtils.e("EditTagViewFragment", "当前标签的房型取出来是：" + roomName);
        }
        if (tagView != null) {
            String text;
            if (!TextUtils.isEmpty(roomName)) {
                // Tag text is stored as room plus label, so the room length is cut off, e.g.
                // "KitchenSink" with room "Kitchen" gives "Sink"; substring throws if the text is
                // shorter than the room.
                text = tagView.getText().substring(roomName.length());
            } else {
                text = tagView.getText();
            }
            LogUtils.e("EditTagViewFragment", "进入编辑态的输入框文字为：" + text);
            inputText = text;
        }

        tagText1.setText(roomName + inputText);
        tagText2.setText(roomName + inputText);
        // New tags and left-pointing tags use the first preview layout; any other direction uses
        // the second.
        if (tagInfo == null) {
            tagLayout1.setVisibility(View.VISIBLE);
            tagLayout2.setVisibility(View.GONE);
        } else {
            if (tagInfo.direct == TagInfo.Direction.Left) {
                tagLayout1.setVisibility(View.VISIBLE);
                tagLayout2.setVisibility(View.GONE);
            } else {
                tagLayout1.setVisibility(View.GONE);
                tagLayout2.setVisibility(View.VISIBLE);
            }
        }

        // setText also fires the watcher, which stores inputText again and refreshes both
        // previews.
        editText.setText(inputText);
        editText.setSelection(inputText.length());

        // A new tag or a tag without a room starts on page one; a tag with a room opens straight
        // on page two's quick tab.
        if (tagInfo == null) {
            onPage1 = true;
            manualMode = false;
            page1Layout.setVisibility(View.VISIBLE);
            page2Layout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(roomName)) {
            onPage1 = true;
            manualMode = false;
            page1Layout.setVisibility(View.VISIBLE);
            page2Layout.setVisibility(View.GONE);
        } else {
            onPage1 = false;
            page1Layout.setVisibility(View.GONE);
            page2Layout.setVisibility(View.VISIBLE);
            showQuickTab();
        }

        page1Title.setText(title);
        page1SubTitle.setText(subTitle);
        page1RoomAdapter = new Page1RoomAdapter(getContext(), roomList);
        page1RoomRecycler.setAdapter(page1RoomAdapter);

        page1QuickAdapter = new Page1QuickAdapter(getContext(), page1QuickList);
        page1QuickRecycler.setAdapter(page1QuickAdapter);

        page2QuickAdapter = new Page2QuickAdapter(getContext(), page2QuickList);
        page2Recycler.setAdapter(page2QuickAdapter);

        page1RoomAdapter.setOnRoomTagClickListener(new Page1RoomAdapter.OnRoomTagClickListener() {
            @Override
            public void onRoomTagClick(String room, int position) {
                // With no text yet or no earlier room the text is cleared, e.g. editing "Sink"
                // with no room and picking "Kitchen" leaves just "Kitchen"; otherwise the typed
                // text stays, so "Bath"+"Sink" becomes "KitchenSink".
                if (TextUtils.isEmpty(inputText) || TextUtils.isEmpty(roomName)) {
                    roomName = room;
                    tagText1.setText(room);
                    tagText2.setText(room);
                    // Clearing editText fires the watcher, which sets inputText to "" and the
                    // preview to the room alone.
                    editText.setText("");
                } else {
                    roomName = room;
                    tagText1.setText(room + inputText);
                    tagText2.setText(room + inputText);
                }
                showPage2();
            }
        });

        page1QuickAdapter.setOnQuickTagClickListener(new Page1QuickAdapter.OnQuickTagClickListener() {
            @Override
            public void onQuickTagClick(LabelBean bean, int position) {
                // A page-one quick label becomes the whole tag text with no room and is confirmed
                // at once; manualMode is false here, so confirm keeps the label.
                inputText = bean.getLabelName();
                roomName = "";
                selectedLabel = bean;
                confirm();
            }
        });

        page2QuickAdapter.setItemClickListener(new Page2QuickAdapter.LabelClickListener() {
            @Override
            public void onItemClick(LabelBean bean, int position) {
                // A page-two label keeps the current room as prefix; setting editText first
                // updates the preview through the watcher before confirm.
                inputText = bean.getLabelName();
                editText.setText(inputText);
                selectedLabel = bean;
                confirm();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x30383A41));
        }
    }

    /**
     * Highlights the quick tab and clears manualMode so confirm reports selectedLabel; a null or
     * empty page-two list shows the no-tag view instead of the list.
     */
    private void showQuickTab() {
        manualMode = false;
        quickTagText.setTextColor(getResources().getColor(R.color.color_001A4B));
        quickTagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        quickTagSelectedView.setVisibility(View.VISIBLE);
        manualText.setTextColor(getResources().getColor(R.color.color_545C73));
        manualText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        manualSelectedView.setVisibility(View.GONE);

        if (page2QuickList != null && page2QuickList.size() > 0) {
            page2Recycler.setVisibility(View.VISIBLE);
            page2NoTagView.setVisibility(View.GONE);
        } else {
            page2Recycler.setVisibility(View.GONE);
            page2NoTagView.setVisibility(View.VISIBLE);
        }
        page2EditView.setVisibility(View.GONE);
    }

    /**
     * Sets manualMode so confirm drops any earlier picked label, and swaps the list for the edit
     * box with focus and a visible cursor.
     */
    private void showManualTab() {
        manualMode = true;
        quickTagText.setTextColor(getResources().getColor(R.color.color_545C73));
        quickTagText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        quickTagSelectedView.setVisibility(View.GONE);
        manualText.setTextColor(getResources().getColor(R.color.color_001A4B));
        manualText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        manualSelectedView.setVisibility(View.VISIBLE);

        page2Recycler.setVisibility(View.GONE);
        page2NoTagView.setVisibility(View.GONE);
        page2EditView.setVisibility(View.VISIBLE);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        editText.setHorizontallyScrolling(true);
    }

    /**
     * Always lands on the quick tab; onPage1 is cleared so Done and the outer tap confirm instead
     * of closing.
     */
    private void showPage2() {
        page1Layout.setVisibility(View.GONE);
        page2Layout.setVisibility(View.VISIBLE);
        showQuickTab();
        onPage1 = false;
    }

    /**
     * Going back from page two keeps roomName and inputText, so picking another room reuses the
     * typed text; manualMode is reset to match the quick tab shown next time.
     */
    private void handleBack() {
        if (onPage1) {
            dismiss();
        } else {
            KeyboardUtils.hideInputWindow(editText);
            page2Layout.setVisibility(View.GONE);
            page1Layout.setVisibility(View.VISIBLE);
            onPage1 = true;
            manualMode = false;
        }
    }

    /**
     * Joins room and text, e.g. "Kitchen" and "Sink" give "KitchenSink", or just "Sink" with no
     * room. With empty text nothing is reported, but the dialog still closes.
     */
    public void confirm() {
        String combineStr;
        if (TextUtils.isEmpty(roomName)) {
            combineStr = inputText;
        } else {
            combineStr = roomName + inputText;
        }

        // Typed text must not be reported with a label picked earlier in the quick tab.
        if (manualMode) {
            selectedLabel = null;
        }
        //编辑态
        if (tagView != null && !TextUtils.isEmpty(inputText)) {
            // Edits an existing tag in place; without tagInfo the text changes but no listener is
            // called.
            tagView.setText(combineStr);
            if (tagInfo != null) {
                tagInfo.room = roomName;
                if (updateListener != null) {
                    updateListener.onTagUpdate(tagInfo.room, selectedLabel);
                }
            }
        } else if (!TextUtils.isEmpty(inputText)) {
            if (createListener != null) {
                createListener.onTagCreate(combineStr, roomName, selectedLabel);
            }
        }
        // Runs whether or not a listener was called, so every confirm ends the dialog.
        this.dismiss();
    }

}
