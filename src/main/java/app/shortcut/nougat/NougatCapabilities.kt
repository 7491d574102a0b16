package app.shortcut.nougat

import app.shortcut.api.ShortcutCapabilities
import app.shortcut.legacy.LegacyCapabilities

/**
 * Capabilities of the Lesotho build: payments, withdrawals, airtime and the launcher shortcuts; no request money, referral, reversal, off-net or one-time-token activation, the same set as the DRC build.
 */
class NougatCapabilities : ShortcutCapabilities by LegacyCapabilities()
