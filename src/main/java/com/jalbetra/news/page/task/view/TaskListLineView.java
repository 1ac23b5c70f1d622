/*
 * Inflates a divider layout for the task list into this RelativeLayout and keeps a reference to
 * its top line. Callers show or hide that line through setTopVisibility.
 */
package com.jalbetra.news.page.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalbetra.news.R;

/**
 * 任务列表的分割线
 */
public class TaskListLineView extends RelativeLayout {

    /**
     * 上面的线
     */
    private View topLine;

    public TaskListLineView(Context context) {
        super(context);
        initView();
    }

    public TaskListLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskListLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 加载布局并找到上面的线
     */
    private void initView() {
        // All three constructors run this, so topLine is found before any call to
        // setTopVisibility.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_task_list_line, this);

        topLine = findViewById(R.id.id_layout_task_list_line_top);
    }

    /**
     * Accepts View.VISIBLE, INVISIBLE or GONE and applies it to the top line only; the rest of the
     * layout is unchanged.
     */
    public void setTopVisibility(int visibility) {
        topLine.setVisibility(visibility);
    }

}
