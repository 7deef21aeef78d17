/*
 * Shows a poll: inflates its layout, sets the question, sums per-answer counts into a response
 * total and hands the answers to a PollAdaper list. The adapter calls onAnswerSelected back, which
 * stores the choice through PollManager and adds one to the total.
 */
package com.quarera.android.feed.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.quarera.android.feed.api.FeedPollAnswer
import com.quarera.android.feed.api.FeedPublication
import com.quarera.android.feed.model.PollManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarera.pelredor.R

class PollView : FrameLayout, PollAdaper.PollAnswerListener {
    var pollId: String = ""
    private var nbAnswers : Int = 0

    private fun setNbResponsesText() {
        // Only totals above one get "s", so 0 reads "0 response" and 1 reads "1 response".
        val pluralize = if(nbAnswers > 1) "s" else ""
        val text = "$nbAnswers response${pluralize}"
        findViewById<TextView>(R.id.pollAnswersCount).text = text
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_feed_poll, this, true)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    override fun onAnswerSelected(pollId: String, answer: FeedPollAnswer) {
        PollManager.INSTANCE.setPollAnswer(pollId, answer.id)
        // This count is local only; the next setPoll recomputes it from the publication.
        nbAnswers ++
        setNbResponsesText()
    }

    fun setPoll(poll: FeedPublication) {
        findViewById<TextView>(R.id.pollTitle).text = poll.question
        pollId = poll.id
        // If answers is null, the title and pollId still change but the count and list keep their
        // earlier values.
        poll.answers?.let {
            // Reset before summing, so answers counted 3 and 4 give 7.
            nbAnswers = 0
            it.forEach {
                nbAnswers += it.nbAnswers
            }
            setNbResponsesText()

            findViewById<RecyclerView>(R.id.pollRecyclerView).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.pollRecyclerView).adapter = PollAdaper(this, it, poll.id, nbAnswers)
        }
    }
}
