package app.menu.list

/**
 * Marks a fragment that shows one page of a menu, so a host can pop its back stack to the last
 * menu page.
 */
interface MenuFragment
