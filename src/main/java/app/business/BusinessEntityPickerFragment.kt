/*
 * Lists the businesses of one category and hands the user's choice back to the hosting fragment.
 * The category comes from the "category" argument and is passed to BusinessEntityPickerViewModel
 * as its parameter. The view model's entityList fills a BusinessAdapter, which reports through
 * updateEmptyView whether the empty message should show. A selection event from the view model is
 * written into the parent fragment's MoveMoneyViewModel, which then switches screens.
 */
package app.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.livedata.ConsumableEventObserver
import app.movemoney.transaction.MoveMoneyViewModel as TransactionMoveMoneyViewModel
import app.movemoney.transaction.MoveMoneyViewModel
import app.businesses.pickable.list.BusinessAdapter
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import kotlinx.android.synthetic.main.fragment_simple_list.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BusinessEntityPickerFragment : BaseFragment("BusinessEntityPicker") {

  companion object {
    const val INITIAL_INDEX = 0
  }

  /**
   * With no arguments the category is FEATURED, and a negative index keeps FEATURED. getInt
   * returns 0 for a missing key, so arguments without "category" pick values()[0]. The index must
   * be below the number of BusinessCategory values.
   */
  private val category: BusinessCategory by lazy {
    var category = BusinessCategory.FEATURED
    if (arguments != null) {
      val index = arguments?.getInt("category")
      if (index != null && index >= 0) {
        category = BusinessCategory.values()[index]
      }
    }
    return@lazy category
  }

  /**
   * The view model is owned by the parent fragment, so this fragment must be hosted as a child
   * fragment. It is resolved lazily, on the first selection event.
   */
  private val parentViewModel: MoveMoneyViewModel by lazy {
    requireParentFragment().getViewModel<MoveMoneyViewModel>()
  }

  /**
   * The category is passed as the Koin parameter, so it is read only when this view model is first
   * created.
   */
  private val viewModel: BusinessEntityPickerViewModel by viewModel {
    parametersOf(category)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_simple_list, container, false)!!
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val activity = activity

    // Configure the action bar
    if (activity is AppCompatActivity) {
      activity.supportActionBar?.let {
        it.title = getString(R.string.dstv_select_tv_subscription)
        it.setDisplayHomeAsUpEnabled(true)
        it.setDisplayShowHomeEnabled(true)
      }
    }

    // The adapter gets the view model and the empty-view callback, so it can show or hide the
    // empty message itself.
    val adapter = BusinessAdapter(requireContext(), viewModel, ::updateEmptyView)

    val decorator = ItemDivider(requireContext(), LinearLayoutManager.VERTICAL, R.drawable.menu_item_decorator, true)

    recyclerView.apply {
      layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
      setAdapter(adapter)
      addItemDecoration(decorator)
      itemAnimator = null
    }

    viewModel.entityList.observe(viewLifecycleOwner) {
      // Each update submits a new mutable copy of the list, or null when the value is null.
      adapter.submitList(it?.toMutableList())
    }

    viewModel.eventLiveData.observe(viewLifecycleOwner, ConsumableEventObserver {
      // The subscription is set before the screen state changes, so anything reacting to
      // FormSubType can already read the selection.
      parentViewModel.selectedSubscription = it
      parentViewModel.screenState.value = movemoney.viewmodel.MoveMoneyViewModel.ScreenState.FormSubType
    })
  }

  /**
   * Hides the message when false; when true it sets the no-businesses text and then shows it.
   */
  private fun updateEmptyView(isVisible: Boolean) {
    if (!isVisible) {
      emptyView.visibility = View.GONE
    } else {
      emptyView.text = context?.getString(R.string.business_no_businesses_to_show)
      emptyView.visibility = View.VISIBLE
    }
  }
}
