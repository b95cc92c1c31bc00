/*
 * Runs a listening test: the view model plays a random digit from 1 to 9 through the chosen
 * output, and the user taps that digit in a three-column grid. The first tap decides the result
 * and marks the tapped item correct or wrong. finishTest then stops playback and posts a
 * SpeakerTestEvent with the result and speaker type on the default EventBus. Playback pauses and
 * resumes with the fragment and stops when its view is destroyed.
 */
package app.core

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseFragment
import com.qualador.phonechecksystem.business.test.SpeakerTestEvent
import com.qualador.phonechecksystem.ui.SpeakerTestViewModel
import kotlinx.android.synthetic.main.fragment_app_speaker.view.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpeakerTestFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(speakerType: Int): SpeakerTestFragment {
            val fragment = SpeakerTestFragment()
            // The type goes into the arguments under "app_speaker_type", so it survives fragment
            // recreation and is read back in onCreate.
            val bundle = Bundle().apply { putInt("app_speaker_type", speakerType) }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var soundItems: MutableList<SoundItem> = mutableListOf()
    private var adapter: SoundAdapter? = null
    /**
     * Kept when the fragment has no arguments; this value also selects the first wording in the
     * title.
     */
    private var speakerType = 65537
    private val numbers = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
    private var randomNumber: Int = 1
    private var answered = false
    private val viewModel: SpeakerTestViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt gives 0 if the key is absent from a non-null bundle.
            speakerType = it.getInt("app_speaker_type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_app_speaker, container, false)
        setupView(view)
        return view
    }


    private fun setupView(view: View) {
        view.btn_fail.setOnClickListener { onFailButtonClick(it) }
        val layoutManager = GridLayoutManager(context, 3)
        view.rv_sound_item.layoutManager = layoutManager
        // Runs on every view creation, so a recreated view gets a new digit and a cleared answered
        // flag.
        randomNumber = numbers.random()
        answered = false
        soundItems = numbers.map { number ->
            SoundItem(
                number, false, false
            )
        }.toMutableList()
        AppLog.logInfoAny("randomNumber = $randomNumber")
        adapter = SoundAdapter(soundItems, object : SoundItemListener {
            override fun onSoundItemClick(number: Int) {
                // Only the first tap counts; later taps are ignored.
                if (answered) return
                answered = true
                if (number == randomNumber) {
                    soundItems.forEach {
                        if (it.getNumber() == number) {
                            it.setSelected(true)
                            it.setCorrect(true)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    // The 500 ms delay leaves the correct highlight on screen before the result is
                    // posted; a wrong answer is posted at once.
                    view.postDelayed({
                        finishTest(true)
                    }, 500)
                } else {
                    soundItems.forEach {
                        if (it.getNumber() == number) {
                            it.setSelected(true)
                            it.setCorrect(false)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    finishTest(false)
                }
            }
        })
        view.tv_phone_speaker_test_title.text = buildTitleText()
        view.rv_sound_item.adapter = adapter
        adapter?.notifyDataSetChanged()
        // Playback starts after the adapter is attached, using the same digit the listener checks
        // taps against.
        viewModel.startPlay(randomNumber, speakerType)
    }

    private fun buildTitleText(): SpannableString {
        val sb = StringBuilder()
        sb.append("你将会听到${if (speakerType == 65537) "扬声器" else "听筒"}")
        sb.append("随机播放的一个数字，请根据提示音点击相应的数字按键")
        val string = SpannableString(sb.toString())
        // The text before the output name is five characters, so the span is 5 to 8 for the
        // three-character name when speakerType is 65537 and 5 to 7 for the two-character one
        // otherwise.
        string.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.big_red
                )
            ), 5, if (speakerType == 65537) 8 else 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return string
    }

    override fun onPause() {
        super.onPause()
        viewModel.pausePlay()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumePlay()
    }

    private fun onFailButtonClick(view: View) {
        finishTest(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.logInfoAny("fragment on destroy")
        viewModel.stopPlay()
    }

    fun finishTest(result: Boolean) {
        // Stopping playback here as well as in onDestroyView ends the sound as soon as a result
        // exists.
        viewModel.stopPlay()
        EventBus.getDefault().post(SpeakerTestEvent(result, speakerType))
    }
}
