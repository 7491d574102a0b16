/*
 * Shows the mini statements for one currency in a list, along with the matching account balance
 * and a menu action that exports the statements as a PDF. Koin builds the view model with the
 * currency as a parameter. The view model drives the screen through three observed streams:
 * statement loading, account balances and PDF download progress. Download progress appears as a
 * notification that opens the file when it is done. The download menu item follows that state.
 * Loading, an empty list and a running download disable it, while a shown non-empty list or a
 * finished or failed download enables it. Load and download failures open an error screen, and
 * onActivityResult handles its result by request code.
 */
package app.dashboard.ministatements

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.Resource
import app.config.AppConfig
import app.config.CommonUtils
import app.config.formatAmountDefault
import app.config.setMenuItemEnabled
import app.config.showNotification
import app.livedata.ConsumableEventObserver
import app.notification.NotificationHelper
import app.placeholder.TransactionListItem
import app.reversal.result.TransactionHistoryDetails
import app.reversal.result.TransactionHistoryDetailsFragment
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import kotlinx.android.synthetic.main.fragment_mini_statements.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MiniStatementsFragment : BaseFragment("MiniStatements"),
        MiniStatementsAdapter.MiniStatementsAdapterListener {

    /**
     * The parameter lambda runs when viewModel is first accessed, and it reads the lazy currency
     * at that point.
     */
    private val viewModel: MiniStatementsViewModel by viewModel { parametersOf(currency) }

    /**
     * Falls back to the configured app currency when the fragment was created without this bundle
     * argument.
     */
    private val currency: String by lazy { arguments?.getString("BUNDLE_PARAM_CURRENCY")
            ?: AppConfig.getCurrency() }

    private lateinit var miniStatementsAdapter: MiniStatementsAdapter

    /**
     * This is null until onCreateOptionsMenu runs, so setDownloadMenuEnabled does nothing before
     * then. That is why onCreateOptionsMenu works out the enabled state itself.
     */
    private var downloadMenuItem: MenuItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading hides the list and shows the loading group. Success and Failure both go through
        // showMiniStatements, which reverses that.
        viewModel.statements.observe(viewLifecycleOwner, Observer { items ->
            when (items) {
                is Resource.Loading -> {
                    recyclerView.visibility = View.INVISIBLE
                    loadingGroup.visibility = View.VISIBLE
                    setDownloadMenuEnabled(false)
                }
                is Resource.Success -> {
                    showMiniStatements(items.data)
                }
                is Resource.Failure -> {
                    showErrorScreen("mini_statements_generic_error", REQUEST_CODE_MINI_STATEMENTS)
                    // Failure still resets the list with null, and the null leaves the download
                    // item disabled.
                    showMiniStatements(null)
                }
            }
        })

        // Shows the balance of the account in the selected currency, if there is one
        viewModel.accounts.observe(viewLifecycleOwner, Observer { balances ->
            val balance = balances?.firstOrNull {
                // Matches against the view model's selectedCurrency, not this fragment's currency
                // field.
                it?.currency == viewModel.selectedCurrency }
            // The matched amount is converted to Double and formatted with the fragment's
            // currency. If balances is null or no entry matches, the not-available string is
            // shown.
            currentBalance.text = balance?.let { formatAmountDefault(it.amount.toDouble(), currency) }
                    ?: getString(R.string.form_not_available)
        })

        // All three branches use the PdfDownloading notification id, and
        // cancelDownloadNotification targets that same id.
        viewModel.pdfDownloadState.observe(viewLifecycleOwner, ConsumableEventObserver { res ->
            when (res) {
                is Resource.Loading -> {
                    // Disabling the item keeps a second download from being requested while this
                    // one runs.
                    setDownloadMenuEnabled(false)
                    val notification = NotificationCompat.Builder(requireContext(), getString(R.string.notifications_channel_id))
                            .setSmallIcon(R.drawable.logo_white)
                            .setContentTitle(getString(R.string.mini_statements_notification_downloading_title))
                            .build()
                    showNotification(notification, requireContext(), NotificationHelper.NotificationType.PdfDownloading.id)
                }
                is Resource.Success -> {
                    setDownloadMenuEnabled(true)

                    // res.data is used as the output file path. FileProvider turns it into a
                    // content URI under the package-name authority, and the read-permission flag
                    // lets the viewing app open it.
                    val file = File(res.data)
                    val uri = FileProvider.getUriForFile(requireContext(), MPesaApplication.getInstance().packageName + ".fileprovider", file)
                    var openFileIntent = Intent(Intent.ACTION_VIEW)
                    openFileIntent.setDataAndType(uri, "application/pdf")
                    openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // When no activity resolves the view intent, a chooser titled with the file
                    // name wraps it. Otherwise the intent is used directly.
                    val activityIntent = if (requireContext().packageManager.resolveActivity(openFileIntent, 0) == null) {
                        Intent.createChooser(openFileIntent, file.name)
                    }
                    else openFileIntent
                    // Tapping the notification opens the PDF, and setAutoCancel then dismisses the
                    // notification.
                    val contentIntent: PendingIntent = PendingIntent.getActivity(context, 0, activityIntent, 0)

                    val notification = NotificationCompat.Builder(requireContext(), getString(R.string.notifications_channel_id))
                            .setSmallIcon(R.drawable.logo_white)
                            .setContentTitle(getString(R.string.mini_statements_notification_downloaded_title))
                            .setContentText(getString(R.string.mini_statements_notification_downloaded_text))
                            .setContentIntent(contentIntent)
                            .setAutoCancel(true).build()
                    // The progress notification is cancelled before the completed one is posted
                    // under the same id.
                    cancelDownloadNotification()
                    showNotification(notification, requireContext(), NotificationHelper.NotificationType.PdfDownloading.id)
                }
                else -> {
                    // Any state other than Loading or Success counts as a failure. The progress
                    // notification is removed and the item is re-enabled so the download can be
                    // retried.
                    cancelDownloadNotification()
                    setDownloadMenuEnabled(true)
                    showErrorScreen("mini_statements_download_error", REQUEST_CODE_MINI_STATEMENTS_DOWNLOAD)
                }
            }
        })

        // The adapter reports whether the list is empty through updateEmptyView, and it sends item
        // clicks to this fragment's listener.
        miniStatementsAdapter = MiniStatementsAdapter(
                this::updateEmptyView,
                this,
                currency)

        val itemDecorator = ItemDivider(requireContext(), DividerItemDecoration.VERTICAL, R.drawable.menu_item_decorator)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = miniStatementsAdapter
            addItemDecoration(itemDecorator)
        }
    }

    private fun updateEmptyView(isEmpty: Boolean) {
        // An empty list shows the empty text and disables downloading, while a non-empty list
        // hides the text and enables it.
        emptyTextView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        setDownloadMenuEnabled(!isEmpty)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call onCreateOptionsMenu is never invoked, so the download item would never
        // exist.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_mini_statements, container, false)
    }

    override fun onTransactionClick(transaction: TransactionListItem.Transaction) {
        // Copies the clicked item's fields into the parcelable that the details fragment reads
        // under this key. The fragment is then shown in the dashboard_content container.
        val fragment = TransactionHistoryDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(
                        "argument_transaction_history_details",
                        TransactionHistoryDetails(
                                transaction.transactionId,
                                transaction.addresseeName,
                                transaction.addresseeCode,
                                transaction.transactionType,
                                transaction.date,
                                transaction.amount,
                                transaction.currency,
                                transaction.isReversible))
            }
        }
        CommonUtils.setFragment(requireActivity() as AppCompatActivity, R.id.dashboard_content, fragment, true)
    }

    private fun showMiniStatements(miniStatements: List<TransactionListItem>?) {
        recyclerView.visibility = View.VISIBLE
        loadingGroup.visibility = View.INVISIBLE
        // A null or empty list disables downloading. The adapter receives a mutable copy of the
        // list, or null.
        setDownloadMenuEnabled(miniStatements?.isNotEmpty() ?: false)
        miniStatementsAdapter.submitList(miniStatements?.toMutableList())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu first keeps items from being duplicated when the menu is created
        // again.
        menu.clear()
        inflater.inflate(R.menu.menu_mini_statements, menu)
        downloadMenuItem = menu.findItem(R.id.action_download)
        val current = viewModel.statements.value
        // Earlier setDownloadMenuEnabled calls had no item to act on, so the state is rebuilt from
        // the current value. For example, a Success with three items enables the item, while
        // Loading, Failure or an empty Success leaves it disabled.
        downloadMenuItem?.setMenuItemEnabled(current is Resource.Success && current.data?.isNotEmpty() == true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_download) {
            // Only WRITE_EXTERNAL_STORAGE is checked. If it is already granted, the download
            // starts at once. Otherwise the system dialog is shown and onRequestPermissionsResult
            // continues the flow.
            val array = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val toBeGranted = ArrayList<String>()
            for (element in array) {
                if (ContextCompat.checkSelfPermission(requireContext(), element) != PackageManager.PERMISSION_GRANTED)
                    toBeGranted.add(element)
            }
            if (toBeGranted.isEmpty())
                downloadPdf()
            else {
                val permissions = toBeGranted.toTypedArray()
                requestPermissions(permissions, CODE_PERMISSION_WRITE_EXTERNAL_STORAGE)
            }
            // Returning true marks the download item as handled here, so it is not passed on to
            // the superclass.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun downloadPdf() {
        viewModel.downloadPdf(
            title = getString(R.string.mini_statements_pdf_file_title),
            outputFilePath = getDownloadFilePath()
        )
    }

    private fun getDownloadFilePath(): String {
        // Today's date, formatted as yyyy_MM_dd, is inserted into the file-name string resource.
        val currentDate = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(Date())
        val fileName = getString(R.string.mini_statements_pdf_file_name, currentDate)
        val directoryType = Environment.DIRECTORY_DOWNLOADS
        // Before Android 10 (API 29) the file goes to the public Downloads directory. From Android
        // 10 on it goes to the app-specific external Downloads directory.
        return (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            File(Environment.getExternalStoragePublicDirectory(directoryType), fileName)
        else File(requireContext().getExternalFilesDir(directoryType), fileName)).absolutePath
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == CODE_PERMISSION_WRITE_EXTERNAL_STORAGE) {
            // Only the first grant result is read, since a single permission was requested. An
            // empty result array gives null here, so no download starts.
            val filtered = grantResults.firstOrNull()
            if (filtered == PackageManager.PERMISSION_GRANTED)
                downloadPdf()
        }
    }

    private fun setDownloadMenuEnabled(isEnable: Boolean) {
        downloadMenuItem?.setMenuItemEnabled(isEnable)
    }

    private fun cancelDownloadNotification() {
        // The safe cast means nothing is cancelled if the service is not a NotificationManager.
        val manager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.cancel(NotificationHelper.NotificationType.PdfDownloading.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            MiniStatementsFragment.REQUEST_CODE_MINI_STATEMENTS -> {
                // Result code 5 from the statements error screen leaves this screen. The back
                // stack is popped when the host is a DashboardActivity, and back is pressed
                // otherwise.
                if (resultCode == 5) {
                    if ((activity as? DashboardActivity)?.also { activity -> CommonUtils.popFragmentBackstack(activity) } == null)
                        requireActivity().onBackPressed()
                }
            }
            MiniStatementsFragment.REQUEST_CODE_MINI_STATEMENTS_DOWNLOAD -> {
                // The failure branch already re-enabled the item before opening this error screen.
                // RESULT_OK enables it again.
                if (resultCode == Activity.RESULT_OK) {
                    setDownloadMenuEnabled(true)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showErrorScreen(errorCode: String, requestCode: Int) {
        logger.debug("startErrorScreen | errorCode=$errorCode")
        // The request code selects which onActivityResult branch handles the error screen's
        // result.
        startActivityForResult(ErrorActivity.createIntent(requireContext(), errorCode), requestCode)
    }

    companion object {
        /**
         * Request codes 7 and 8 tell the two error screens apart in onActivityResult, and 601 tags
         * the storage permission request.
         */
        const val REQUEST_CODE_MINI_STATEMENTS = 7

        const val REQUEST_CODE_MINI_STATEMENTS_DOWNLOAD = 8

        const val CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 601
    }
}
