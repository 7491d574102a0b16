package app.di.modules

import app.contacts.sync.ContactsCoordinator

object ConfigFieldAccessor : (x.c.c.o.a_2, x.c.c.l.a_2) -> Any {
    /**
     * Returns the coordinator's contactManager typed as Any, so callers must cast it.
     */
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): Any =
            (p1.a(ContactsCoordinator::class, null, null) as ContactsCoordinator).contactManager
}
