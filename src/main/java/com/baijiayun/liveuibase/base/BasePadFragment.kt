package com.baijiayun.liveuibase.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A panel of a room: it shares the room Activity's RouterViewModel, inflates getLayoutId, then
 * runs init and observeActions.
 */
abstract class BasePadFragment : Fragment() {
    protected lateinit var routerViewModel: RouterViewModel
    protected lateinit var contextReference: Context
    protected val compositeDisposable = CompositeDisposable()

    abstract fun getLayoutId(): Int

    open fun init(view: View) {
    }

    open fun observeActions() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextReference = context
        routerViewModel = ViewModelProvider(requireActivity(), BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        observeActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    fun showToastMessage(message: String) {
        Toast.makeText(contextReference, message, Toast.LENGTH_SHORT).show()
    }

    fun showDialogFragment(dialogFragment: DialogFragment) {
        if (!isAdded || childFragmentManager.isStateSaved) {
            return
        }
        dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
    }

    /** Asks the speak list to turn the local camera on; the speak list publishes it. */
    fun attachLocalVideo() {
        routerViewModel.notifyLocalVideoChanged.value = true
    }

    fun detachLocalVideo() {
        routerViewModel.notifyLocalVideoChanged.value = false
    }

    fun attachLocalAVideo() {
        routerViewModel.notifyLocalPlayableChanged.value = true to true
    }

    fun detachLocalAVideo() {
        routerViewModel.notifyLocalPlayableChanged.value = false to false
    }

    fun attachLocalAudio() {
        routerViewModel.notifyLocalPlayableAudioChanged.value = true
    }
}
