package com.jalbetra.news.page.news.view;
// TEMPORARY local placeholder (video helper writes the real one) - not committed
public class ColorArcProgressBar extends android.view.View {
    private int max, progress;
    public ColorArcProgressBar(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public void setMaxProgress(int m) { max = m; }
    public int getMaxProgress() { return max; }
    public void setProgress(int p) { progress = p; }
    public int getProgress() { return progress; }
}
