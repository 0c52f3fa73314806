/*
 * Hosts a subclass's content inside a shared ad layout, shows a loading overlay driven by its
 * AdViewModel's DataResult stream, and passes safe-area updates to renderAdState. onViewCreated
 * sets the input, loads, registers the connectivity listener and starts observing; onDestroyView
 * unregisters and drops the view references.
 */
package ads.fragment

import ads.databinding.AdBinding
import app.safearea.SafeArea
import app.safearea.SafeAreaProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

abstract class BaseAdFragment<TInput : Any, TData : Any> : Fragment() {
    abstract fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): ConstraintLayout

    /**
     * Zero means no background resource is applied and the layout's own background stays.
     */
    open fun getBackgroundResId(): Int { return 0 }
    open fun getContentViewId(): Int { return 0 }
    open fun shouldShowCloseButton(): Boolean { return false }
    abstract fun getInput(): TInput
    abstract fun getViewModel(): AdViewModel
    abstract fun showData(data : Any)
    abstract fun renderAdState(safeArea: SafeArea)

    private var binding: AdBinding? = null
    private var contentView: View?=null

    private fun getDisplayObstructions() = SafeAreaProvider.getSafeAreaFor(requireActivity())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AdBinding.inflate(inflater,container).also{
            this.binding = it
        }
        val contentView = createContentView(inflater, container)
        binding.contentContainer.addView(contentView)

        val bgId = getBackgroundResId()
        if (bgId != 0) {
            binding.backgroundView.setBackgroundResource(bgId)
        }

        // The view hidden while loading is the child with this id inside the created content, or
        // the whole container when the id is zero.
        val cvId = getContentViewId()
        this.contentView =
            if (cvId != 0) {
                contentView.findViewById<View>(cvId)
            } else {
                binding.contentContainer
            }

        // Tapping close hides only the ad frame; no listener is set when the close button is
        // disabled.
        if (shouldShowCloseButton()) {
            binding.closeButton.setOnClickListener {
                binding.adFrame.visibility = View.GONE
            }
        }


        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        var vm = getViewModel()
        // Pairs with the addListener in onViewCreated, so the view model's listener is not left
        // registered once the view is gone.
        vm.dataSourceProvider.removeListener(vm.dataObserver)
        binding = null
        contentView = null
    }

    fun setLoadingVisible(visible: Boolean) {
        // After onDestroyView the binding is null and the call does nothing.
        val binding = binding ?: return
        val loadingView = binding.loadingStub.loadingView
        if (visible) {

            contentView?.visibility = (GONE)
            binding.adFrame.visibility = (GONE)
            if (shouldShowCloseButton())
                binding.closeButton.visibility = (GONE)
            loadingView.visibility = (VISIBLE)
        } else {
            // Hiding the overlay restores only the content view; the ad frame and close button
            // keep whatever visibility they had.
            contentView?.visibility = (VISIBLE)
            loadingView.visibility = (GONE)
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = getViewModel()
        viewModel.input=getInput()
        // retry=false skips reloading when the view model already holds a state without an error,
        // e.g. after the view is recreated.
        viewModel.loadData(viewModel.input, retry = false)
        viewModel.dataSourceProvider.addListener(viewModel.dataObserver)

        // Starts empty for each view, so the first value LiveData replays counts as changed and is
        // shown again on a recreated view.
        var previousState : DataResult<Any> = DataResult()
        getViewModel().data.observe(viewLifecycleOwner) { data ->
            // Check if data has actually changed
            val dataChanged = previousState.data != data.data

            previousState = data

            // Loading takes precedence over error, and error over data; an error state makes the
            // content visible without calling showData.
            when {
                data.isLoading -> {
                    setLoadingVisible(true)
                }
                data.error != null -> {
                    setLoadingVisible(false)
                }
                data.data != null -> {
                    // Data equal to the previous value, by equals, is not redrawn.
                    var show =   dataChanged
                    if (  show) {
                        setLoadingVisible(false)
                        showData(data.data!!)
                    }
                }
            }
        }
        // Collects display obstructions for the lifetime of the view
        viewLifecycleOwner.lifecycleScope.launch{
            getDisplayObstructions().safeArea.collect{
                renderAdState(it)
            }
        }
    }

}
