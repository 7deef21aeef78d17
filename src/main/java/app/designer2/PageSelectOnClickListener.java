/*
 * Click handler that moves the designer's ViewPager2 to a fixed page. It then queues a d_2, built
 * from the fragment, tag, category and the value 14, to run later on the UI thread.
 */
package app.designer2;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment;

import databinding.FragmentDesignerBinding;

import design.DesignCategory;

/**
 * Selects a page in the designer pager, then posts a follow-up action for the fragment.
 */
public final class PageSelectOnClickListener implements View.OnClickListener {
    public final FragmentDesignerBinding binding;
    public final int position;
    public final DesignerFragment fragment;
    public final String tag;
    public final DesignCategory item;

    public PageSelectOnClickListener(FragmentDesignerBinding binding, int position, DesignerFragment fragment, String tag, DesignCategory item) {
        this.binding = binding;
        this.position = position;
        this.fragment = fragment;
        this.tag = tag;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        xu.x_2[] kPropertyArr = DesignerFragment.delegatedProperties;
        ViewPager2 viewPager2 = this.binding.viewPager;
        viewPager2.setCurrentItem(this.position);
        // View.post runs the action on a later pass of the UI thread, after this onClick and the
        // setCurrentItem call have returned, not inside them.
        viewPager2.post(new androidx.fragment.app.d_2(this.fragment, this.tag, this.item, 14));
    }
}
