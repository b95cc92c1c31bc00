/*
 * Shows one property's selectable items in a list, driven by a PricePropertyNameViewModel built
 * from the fragment arguments, and lets the user confirm a choice by fingerprint. onCreateView
 * reads progress and the isAuto flag from the arguments, then bind wires the LiveData observers:
 * title and illustration update the activity, resultList fills the adapter and toggles the empty
 * view, finishPage closes the activity, and checkType refreshes the menu and starts a scan. A
 * running scan keeps its CancellationSignal and dialog in fields, so the dialog's cancel action
 * and onDestroyView can stop it.
 */
package com.qualador.phonechecksystem.ui.ui.propertytest

import android.annotation.SuppressLint
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.qualador.ahsbase.fingerprint.FingerprintUtil
import com.qualador.inspectioncore.entity.Illustration
import com.qualador.inspectioncore.entity.IllustrationInterface
import com.qualador.inspectioncore.entity.InspectionStandardEntity
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseFragment
import com.qualador.phonechecksystem.databinding.FragmentPropertyTestBinding
import com.qualador.phonechecksystem.fingerprint.FingerprintCryptoHelper
import com.qualador.phonechecksystem.ui.adapter.PropertyAdapter
import com.qualador.phonechecksystem.ui.adapter.PropertyItem
import com.qualador.phonechecksystem.util.DialogUtils
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.viewmodel.factory.PropertyTestViewModelFactory
import com.qualador.phonechecksystem.widget.IllustrationDialogFragment
import com.qualador.phonechecksystem.widget.InspectionStandardDialogFragment

class PropertyTestFragment : BaseFragment() {

    private var fingerprintDialog: com.orhanobut.dialogplus.a? = null
    /**
     * Replaced by each startFingerprintCheck call; cancelled from the fingerprint dialog and from
     * onDestroyView.
     */
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Read from the isAuto argument; when true, finishPage emissions leave the activity open.
     */
    private var isAuto = false

    /**
     * Created lazily on first access with this fragment as owner; a missing propertyId becomes 0
     * and a missing jsonKey is passed to the factory as null.
     */
    private val viewModel: PricePropertyNameViewModel by viewModels(ownerProducer = { this }) {
        val propertyId = arguments?.getInt("propertyId", 0) ?: 0
        PropertyTestViewModelFactory.create(requireActivity().application, propertyId, arguments?.getString("jsonKey"))
    }

    override fun onBackPress() {
        viewModel.onBack()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu action exists only while checkType is FINGERPRINT; the checkType observer calls
        // invalidateOptionsMenu so this is rebuilt when the type changes.
        if (viewModel.checkType.value == CheckType.FINGERPRINT) {
            menu.add(R.string.open_fingerprint).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener {
                //检查有没有指纹
                checkFingerprint()
                // Returning true marks the click as consumed.
                true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mBinding = FragmentPropertyTestBinding.inflate(inflater, container, false)
        arguments?.apply {
            // Missing current or total default to 0, so a fragment opened without them gets
            // setProgress(0, 0).
            val current = getInt("current", 0)
            val total = getInt("total", 0)
            isAuto = getBoolean("isAuto", false)
            viewModel.setProgress(current, total)
        }
        viewModel.title.observe(this, {
            requireActivity().title = it.title
        })
        viewModel.illustration.observe(this, {
            showIllustration(it)
        })

        // Without this, onCreateOptionsMenu is not called and the fingerprint action never
        // appears.
        setHasOptionsMenu(true)
        bind(mBinding)
        return mBinding.root
    }

    private fun bind(binding: FragmentPropertyTestBinding) {
        //绑定界面关闭
        viewModel.finishPage.observe(this, {
            if (!isAuto) {
                requireActivity().finish()
            }
        })

        // The first callback sends a tapped item's id to the view model; the second opens the
        // illustration dialog for that item.
        val adapter = PropertyAdapter({ viewModel.onItemClick(it.id) }, { showIllustration(it) })

        binding.ppvRecyclerView.adapter = adapter
        binding.viewModel = viewModel
        // Lets the layout's binding expressions on viewModel observe its LiveData.
        binding.lifecycleOwner = this

        viewModel.resultList.observe(this, ResultListObserver(adapter, binding))

        // 检测方式变化时刷新菜单并开始指纹识别
        viewModel.checkType.observe(this, {
            requireActivity().invalidateOptionsMenu()
            startFingerprintCheck()
        })
    }

    /**
     * On each emission it replaces the adapter's items; an empty list hides ppvRecyclerView and
     * shows emptyView, and any non-empty list does the reverse.
     */
    private class ResultListObserver(val adapter: PropertyAdapter, val binding: FragmentPropertyTestBinding) : Observer<List<PropertyItem>> {
        override fun onChanged(t: List<PropertyItem>) {
            adapter.items = t
            if (t.isEmpty()) {
                binding.ppvRecyclerView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.ppvRecyclerView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }
        }
    }

    /**
     * A scan starts only with a secure lock screen and at least one enrolled fingerprint;
     * otherwise a confirm dialog says which is missing, and one of its buttons opens the system
     * Settings screen.
     */
    private fun checkFingerprint() {
        if (FingerprintUtil.isKeyguardSecure()) {
            if (!FingerprintUtil.hasEnrolledFingerprints()) {
                DialogUtils.showConfirmDialog(
                    requireActivity(), getString(R.string.fingerprint_registration), getString(R.string.not_found_fingerprint_registered_you_need_to_add_one),
                    getString(R.string.emperor_know), getString(R.string.go_to_set_up),
                    { _, _ ->
                        startActivity(Intent(Settings.ACTION_SETTINGS))
                    }).show()
            } else {
                startFingerprintCheck()
            }
        } else {
            DialogUtils.showConfirmDialog(
                requireActivity(), getString(R.string.fingerprint_registration), getString(R.string.not_found_password_set_so_fingerprint_useless),
                getString(R.string.emperor_know), getString(R.string.go_to_set_up),
                { _, _ ->
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }).show()
        }
    }

    /**
     * The SDK check keeps the FingerprintManager calls to API 23 (M) and up; below that nothing
     * happens. Any exception while building the crypto object or starting authentication is
     * caught, and the user is told to select manually.
     */
    @SuppressLint("NewApi")
    private fun startFingerprintCheck() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val cryptoHelper = FingerprintCryptoHelper()
                cancellationSignal = CancellationSignal()
                // Flags are 0 and the handler is null, so the callbacks arrive on the main
                // thread's looper.
                FingerprintUtil.getFingerprintManager().authenticate(cryptoHelper.cryptoObject(), cancellationSignal, 0, object : FingerprintManager.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                        fingerprintDialog?.a()
                        fingerprintDialog = null
                        // The toast depends only on viewModel.hasResult(); this callback does not
                        // pass the match on to the view model.
                        if (!viewModel.hasResult()) {
                            ToastUtil.show(getString(R.string.un_search_result))
                        } else {
                            ToastUtil.show(getString(R.string.fingerprint_rec_success))
                        }
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                        // Errors and help hints show the system-supplied text; a null text is
                        // shown as "null" through toString().
                        ToastUtil.show(errString.toString())
                    }

                    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
                        ToastUtil.show(helpString.toString())
                    }

                    override fun onAuthenticationFailed() {
                        // A finger that does not match leaves the scan running, so the user can
                        // try again.
                        ToastUtil.show("自动指纹认证失败，请调整手指的位置重试，或者手动选择")
                    }
                }, null)
                // The dialog appears after authenticate has started; its callback cancels the
                // signal, which ends the scan.
                fingerprintDialog = DialogUtils.showFingerprintDialog(requireActivity()) {
                    cancellationSignal?.cancel()
                }
                fingerprintDialog?.d()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(getString(R.string.manual_select_fingerprint))
        }

    }

    /**
     * Chooses the dialog by runtime type, titled with the current activity title; any other
     * IllustrationInterface implementation opens nothing.
     */
    private fun showIllustration(illustrationInterface: IllustrationInterface) {
        val title = requireActivity().title.toString()
        val fragment: DialogFragment? = when (illustrationInterface) {
            is Illustration -> {
                IllustrationDialogFragment.newInstance(title, illustrationInterface)
            }
            is InspectionStandardEntity -> {
                InspectionStandardDialogFragment.newInstance(title, illustrationInterface, false)
            }
            else -> {
                null
            }
        }
        fragment?.show(requireActivity().supportFragmentManager, "showillustration")
    }

    companion object {
        /**
         * Both factories return a fresh fragment with no arguments, so every argument-based
         * default above applies.
         */
        fun createFragment() = PropertyTestFragment()

        fun newInstance() = createFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops a scan that is still running when the view goes away.
        cancellationSignal?.cancel()
        fingerprintDialog?.apply {
            // c() 为是否正在显示，a() 为关闭
            if (c()) a()
        }
    }
}
