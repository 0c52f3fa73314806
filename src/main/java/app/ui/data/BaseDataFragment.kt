/*
 * Base fragment that wraps a subclass's content view in a shared layout with loading, error and
 * optional close views, and binds it to a DataViewModel. onCreateView inflates that layout and
 * chooses which view the loading state hides. onViewCreated passes the input to the view model,
 * starts a non-forced load and registers loadAction with the dependencies observer. It then
 * renders load results and obstruction updates. onDestroyView unregisters loadAction and clears
 * both view references.
 */
package app.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.data.DataViewModel
import app.display.Padding
import obstructions.ScreenConfigContainer as DisplayObstructions
import obstructions.ScreenConfigContainerImpl as DisplayObstructionsImpl
import obstructions.ScreenConfigLoader as DisplayObstructionsProvider
import kotlinx.coroutines.launch

abstract class BaseDataFragment<TInput, TData> : Fragment() {

    abstract val viewModel: DataViewModel<TInput, TData>
    abstract val input: TInput

    private var binding: FragmentDataBinding? = null
    private var contentView: View? = null

    /**
     * Looked up again from the activity on each read, so it can be read only while attached;
     * requireActivity throws otherwise.
     */
    private val displayObstructions: DisplayObstructions
        get() = DisplayObstructionsProvider.from(requireActivity())

    /**
     * Возвращает корневой View содержимого экрана.
     */
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConstraintLayout

    /**
     * Переключает основное содержимое и состояние загрузки.
     */
    fun showLoading(isLoading: Boolean) {
        // Does nothing before onCreateView or after onDestroyView, because binding is null then.
        val loadingView = binding?.stateViews?.loadingView ?: return

        if (isLoading) {
            contentView?.visibility = View.GONE
            binding?.errorView?.visibility = View.GONE
            // The false branch restores the close button but not the error view.
            if (hasCloseButton()) {
                binding?.closeButton?.visibility = View.GONE
            }
            loadingView.visibility = View.VISIBLE
        } else {
            contentView?.visibility = View.VISIBLE
            if (hasCloseButton()) {
                binding?.closeButton?.visibility = View.VISIBLE
            }
            loadingView.visibility = View.GONE
        }
    }


    /**
     * When true, the close button gets a back-press listener and is toggled along with loading.
     */
    open fun hasCloseButton(): Boolean = false

    /**
     * 0 leaves the background view unchanged.
     */
    @DrawableRes
    open fun getBackgroundResId(): Int = 0

    /**
     * 0 makes the whole wrapper container the view that loading hides; any other id selects a
     * child of the created content view.
     */
    @IdRes
    open fun getContainerId(): Int = 0

    abstract fun showData(data: TData)
    abstract fun onState(state: Padding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = FragmentDataBinding.inflate(inflater, container, false)
        binding = fragmentBinding

        val contentView = createContentView(inflater, container)
        fragmentBinding.container.addView(contentView)

        // Устанавливаем фон
        getBackgroundResId().takeIf { it != 0 }?.let { backgroundRes ->
            fragmentBinding.backgroundView.setBackgroundResource(backgroundRes)
        }

        // Сохраняем ссылку на контейнер контента
        val containerId = getContainerId()
        this.contentView = if (containerId != 0) {
            // If no child has that id, this is null, and loading never hides the content.
            contentView.findViewById<View>(containerId)
        } else {
            fragmentBinding.container
        }

        // Настраиваем кнопку закрытия если нужно
        if (hasCloseButton()) {
            fragmentBinding.closeButton.setOnClickListener {
                this.activity?.onBackPressed()
            }
        }

        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the addListener in onViewCreated, so each view lifetime registers loadAction
        // once and removes it once.
        viewModel.apply {
            dependencies.removeListener(loadAction)
        }

        binding = null
        contentView = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // loadData skips when a result without an error already exists, so a recreated view reuses
        // the earlier data instead of loading again.
        viewModel.apply {
            val newInput = this@BaseDataFragment.input
            input = newInput
            loadData(newInput, forceReload = false)
            dependencies.addListener(loadAction)
        }

        // Local to one view lifetime. After data has arrived, later loading results no longer hide
        // content. For example, a forced reload emits isLoading true with no data, which calls
        // showLoading(false) and keeps the old content visible.
        var dataShown = false
        viewModel.loadState.observe(viewLifecycleOwner) { result ->
            showLoading(result.isLoading && !dataShown)
            val data = result.data
            // An error result keeps earlier data, because the view model copies the last value, so
            // showData can run again with the same data. This class never makes errorView visible.
            if (data != null) {
                dataShown = true
                showData(data)
            }
        }

        // Tied to the view lifecycle, so collection stops with the view; the cast throws if the
        // loader returns a container that is not a DisplayObstructionsImpl.
        viewLifecycleOwner.lifecycleScope.launch {
            (displayObstructions as DisplayObstructionsImpl).obstructions.collect {
                onState(it)
            }
        }
    }
}
