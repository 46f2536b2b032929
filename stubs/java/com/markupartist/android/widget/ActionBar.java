/*
 * Stand-in for the action-bar widget library, which no package registry serves: the members
 * that the app calls, on the library's committed R and the stand-in layouts in stubs/res.
 */
package com.markupartist.android.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.actionbar.R;

public class ActionBar extends LinearLayout {
    private final LayoutInflater mInflater;
    private final ImageButton mHomeBtn;
    private final LinearLayout mActionsView;
    private final ProgressBar mProgress;
    private final TextView mTitleView;

    /**
     * A title set in the layout XML is never read here, unlike the library's ActionBar, whose
     * constructor applies the title attribute. A bar declared with a title in XML shows no title
     * until setTitle is called.
     */
    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xff1c5d99);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.actionbar, this);
        mHomeBtn = (ImageButton) findViewById(R.id.actionbar_home_btn);
        mActionsView = (LinearLayout) findViewById(R.id.actionbar_actions);
        mProgress = (ProgressBar) findViewById(R.id.actionbar_progress);
        mTitleView = (TextView) findViewById(R.id.actionbar_title);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setHomeAction(Action action) {
        bind(mHomeBtn, action);
        mHomeBtn.setVisibility(View.VISIBLE);
    }

    public void addAction(Action action) {
        addAction(action, mActionsView.getChildCount());
    }

    public void addAction(Action action, int index) {
        ImageButton button = (ImageButton) mInflater.inflate(R.layout.actionbar_item, mActionsView, false);
        mActionsView.addView(bind(button, action), index);
    }

    public void removeActionAt(int index) {
        mActionsView.removeViewAt(index);
    }

    public void setProgressBarVisibility(int visibility) {
        mProgress.setVisibility(visibility);
    }

    private ImageButton bind(ImageButton button, final Action action) {
        button.setImageResource(action.getDrawable());
        button.setTag(action);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                action.performAction(view);
            }
        });
        return button;
    }

    public interface Action {
        int getDrawable();

        void performAction(View view);
    }

    public static class IntentAction implements Action {
        private final Context mContext;
        private final Intent mIntent;
        private final int mDrawable;

        public IntentAction(Context context, Intent intent, int drawable) {
            mContext = context;
            mIntent = intent;
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public void performAction(View view) {
            try {
                mContext.startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, R.string.actionbar_activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
