package app.di.modules

import app.contacts.favourites.ContactsPickerViewModel
import app.contacts.sync.ContactManager

/**
 * Factory: 
 * Creates an instance of [ContactsPickerViewModel].
 */
object BillFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> ContactsPickerViewModel
{
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2):
            ContactsPickerViewModel {
        // Only ContactManager is read from p1. p2 is ignored, and the cast throws on another type.
        return ContactsPickerViewModel(p1.a(ContactManager::class, null, null) as
                ContactManager)
    }
}
