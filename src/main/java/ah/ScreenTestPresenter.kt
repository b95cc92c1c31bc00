package ah

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.test.ui.BasePresenterV2

/**
 * Binds the screen test's state (ScreenTestViewModel) to its screen: the page colours onto the
 * test area and the movable block, the tip onto the tip text; a tap on the tip moves to the next
 * page, a tap on a defect marks it (selected while marked).
 */
class ScreenTestPresenter : BasePresenterV2<ScreenTestViewModel>() {

    private var viewModel: ScreenTestViewModel? = null

    private val activity: Activity? get() = mViewReference.get() as? Activity

    override fun bind(viewModel: ScreenTestViewModel) {
        this.viewModel = viewModel
        val screen = activity ?: return
        val area = screen.findViewById<View>(R.id.bg_test_rl)
        val block = screen.findViewById<View>(R.id.move_rl)
        val tip = screen.findViewById<TextView>(R.id.tip_tv)
        val owner = screen as LifecycleOwner
        viewModel.background.observe(owner) { area.background = it }
        viewModel.topViewBackground.observe(owner) { block.background = it }
        viewModel.tipText.observe(owner) { tip.text = it }
        tip.setOnClickListener { viewModel.nextPage() }
        val defects = listOf(screen.findViewById<TextView>(R.id.se_cha_tv), screen.findViewById<TextView>(R.id.display_error_tv))
        defects.forEachIndexed { i, view ->
            view.text = viewModel.resultNames[i]
            view.setOnClickListener { viewModel.markDefect(viewModel.resultCodes[i]) }
        }
        viewModel.resultCode.observe(owner) { code ->
            defects.forEachIndexed { i, view -> view.isSelected = viewModel.resultCodes[i] == code }
        }
    }

    /** The test begins on the first page. */
    override fun begin() {
        viewModel?.showPage(0)
    }
}
