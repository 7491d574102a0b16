/*
 * Makes the contact manager reload its contacts, then rebuilds the view model's all-contacts list.
 */
package app.contacts.favourites

class LoadNativeContactsCoroutine(private val viewModel: ContactsPickerViewModel) {
    fun execute() {
        // Reload all contacts
        viewModel.contactManager.reloadContacts()
        viewModel.loadAllContacts()
    }
}
