package com.ixvoza.mpesa.core.storage.room

import app.data.dao.AccountDao
import app.data.dao.BannerDao
import app.data.dao.CardLimitDao
import app.data.dao.CategoryDao
import app.data.dao.ContactDao
import app.data.dao.CouponDao
import app.data.dao.HistoryDao
import app.data.dao.InvoiceDao
import app.data.dao.ItemDao
import app.data.dao.LimitDao
import app.data.dao.LoyaltyDao
import app.data.dao.NotificationDao
import app.data.dao.OrderDao
import app.data.dao.PaymentDao
import app.data.dao.ReceiptDao
import app.data.dao.ReminderDao
import app.data.dao.ServiceDao
import app.data.dao.SessionDao
import app.data.dao.SettingDao
import app.data.dao.TokenDao
import app.data.dao.TransferDao

abstract class AppDatabase : MpesaDatabase() {
    abstract fun contactSyncDao(): CouponDao
    abstract fun notificationDao(): CategoryDao
    abstract fun cacheDao(): ItemDao
    abstract fun bannerDao(): ContactDao
    abstract fun merchantDao(): NotificationDao
    abstract fun pendingDao(): InvoiceDao
    abstract fun scheduleDao(): ReceiptDao
    abstract fun accountDao(): ReminderDao
    abstract fun settingsDao(): SessionDao
    abstract fun sessionDao(): OrderDao
    abstract fun transactionDao(): LimitDao
    abstract fun historyDao(): CardLimitDao
    abstract fun limitDao(): SettingDao
    abstract fun contactDao(): TokenDao
    abstract fun receiptDao(): LoyaltyDao
    abstract fun offerDao(): BannerDao
    abstract fun tariffDao(): AccountDao
    abstract fun cardDao(): TransferDao
    abstract fun profileDao(): HistoryDao
    abstract fun balanceDao(): ServiceDao
    abstract fun favouriteDao(): PaymentDao
}
