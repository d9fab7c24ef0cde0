/*
 * Stand-in for easyaccordion's AccordionView (com.riyagayasen.easyaccordion), not the real library:
 * a small working replacement written for this project. A vertical LinearLayout usable in layout
 * XML with a heading (a TextView, text from setHeadingString) above a body; the child views declared
 * inside it in the XML (or added later) form the body. The body starts collapsed; a tap on the
 * heading expands or collapses it and tells the listener (onExpanded / onCollapsed).
 */
package com.riyagayasen.easyaccordion;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AccordionView extends LinearLayout {

    private TextView heading;
    private LinearLayout body;
    private boolean expanded = false;
    private AccordionExpansionCollapseListener listener;

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        heading = new TextView(context);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        heading.setPadding(pad, pad, pad, pad);
        heading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setVisibility(GONE);
        super.addView(heading, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(body, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Children other than the heading and body go into the body (index counts within the body). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (body == null) {
            super.addView(child, index, params);
        } else {
            body.addView(child, index, params);
        }
    }

    public void setHeadingString(String headingString) {
        heading.setText(headingString);
    }

    public void setOnExpandCollapseListener(AccordionExpansionCollapseListener listener) {
        this.listener = listener;
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        body.setVisibility(expand ? VISIBLE : GONE);
        if (listener != null) {
            if (expand) {
                listener.onExpanded(this);
            } else {
                listener.onCollapsed(this);
            }
        }
    }
}
