package com.ixvoza.mpesa.v2.common.activity

import app.ui.TimeoutActivity

/**
 * Base of the logged-in screens that host the dashboard content and mini apps: the inactivity
 * timeout of TimeoutActivity plus the loading dialog and helpers of BaseActivity.
 */
abstract class MpesaActivityV2 : TimeoutActivity()
