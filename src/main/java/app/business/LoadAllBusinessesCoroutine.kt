/*
 * Builds the business list for BusinessManagerViewModel, choosing the source from the view model's
 * type, and publishes it through allBusinessesData. postValue lets loadAll run off the main
 * thread.
 */
package app.business

import app.bundle.action.ContactBean
import app.contacts.ContactActivityType
import app.contacts.FavoriteContactsHelper
import app.manager.AppManager
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule

class LoadAllBusinessesCoroutine(private val viewModel: BusinessManagerViewModel) {
  fun loadAll() {
    // MANAGE_BUSINESSES loads the featured category plus saved businesses, SELECT_BANK loads saved
    // banks, and every other type loads the configured businesses and banks.
    val favourites = when (viewModel.type) {
      ContactActivityType.MANAGE_BUSINESSES -> loadFeaturedCompanies(BusinessCategory.FEATURED.tag)
      ContactActivityType.SELECT_BANK -> loadBankCompanies()
      else -> loadBusinessCompanies()
    }
    viewModel.allBusinessesData.postValue(favourites)
  }

  // Featured businesses come first and are marked as selected, followed by the saved businesses
  private fun loadFeaturedCompanies(category: String): List<ContactBean> {
    val featuredContacts = mutableListOf<ContactBean>()

    val featured = BusinessCategories.getBusinessesForCategory(category)
    FavoriteContactsHelper.collectPickableContacts(featured, featuredContacts, ContactBean.ContactType.COMPANY, "Business")
    // Only the featured entries are marked, because the saved businesses are appended after this
    // step.
    featuredContacts.onEach { it.selected = true }

    featuredContacts.addAll(viewModel.sectionContactList(FavoriteContactsHelper.loadCompaniesByType("Business")))
    return featuredContacts
  }

  fun loadBusinessCompanies(): List<ContactBean> {
    val utilityCompanies = mutableListOf<ContactBean>()
    val userSession = AppManager.getInstance().userSession
    val bizContacts = userSession.getPickableEntities(ConfigDynamicListModule.ListItemType.BUSINESS)
    val banks = userSession.getPickableEntities(ConfigDynamicListModule.ListItemType.BANK)
    // Business entities come first, then banks, each tagged with its own type before the combined
    // list is sectioned.
    FavoriteContactsHelper.collectPickableContacts(bizContacts, utilityCompanies, ContactBean.ContactType.COMPANY, "Business")
    FavoriteContactsHelper.collectPickableContacts(banks, utilityCompanies, ContactBean.ContactType.COMPANY, "Bank")

    return viewModel.sectionContactList(utilityCompanies)
  }

  private fun loadBankCompanies(): List<ContactBean> {
    // Only saved companies of type "Bank" are sectioned here; the configured bank list is not
    // used.
    return viewModel.sectionContactList(FavoriteContactsHelper.loadCompaniesByType("Bank"))
  }
}
