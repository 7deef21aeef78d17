/*
 * Supplies pages to a ViewPager for the rating screen. The first page is the star picker, the last
 * is the comment box, and each page in between shows one question. The listener receives star
 * clicks and question answers and also owns the question list, so the page count is read from that
 * list on every call. The listener is also handed the comment view when that page is created.
 */
package com.quarera.android.fakerating;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quarera.android.fakerating.views.RatingCommentView;
import com.quarera.android.fakerating.views.RatingQuestionView;
import com.quarera.android.fakerating.views.RatingStarsView;

import java.util.List;

public class RatingPagerAdapter extends PagerAdapter {

    public interface RatingPagerListener extends RatingStarsView.RatingStarsListener, RatingQuestionView.QuestionAnsweredListener {
        void setRatingCommentView(RatingCommentView ratingCommentView);

        List<PlayStoreQuestion> getPlayStoreQuestions();
    }

    private RatingPagerListener mListener;

    public RatingPagerAdapter(RatingPagerListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Nb questions + stars + comment
        return mListener.getPlayStoreQuestions().size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context context = container.getContext();
        View view = null;

        if (position == 0) {
            RatingStarsView ratingStarsView = new RatingStarsView(context);
            ratingStarsView.setListener(mListener);
            view = ratingStarsView;
        } else if (position == getCount() - 1) {
            RatingCommentView ratingCommentView = new RatingCommentView(context);
            mListener.setRatingCommentView(ratingCommentView);
            view = ratingCommentView;
        } else {
            RatingQuestionView ratingQuestionView = new RatingQuestionView(context);
            ratingQuestionView.setListener(mListener);
            // Question indices are one less than page positions because the stars page comes
            // first.
            ratingQuestionView.setQuestion(mListener.getPlayStoreQuestions().get(position - 1));
            view = ratingQuestionView;
        }

        container.addView(view);

        return view;
    }
}
