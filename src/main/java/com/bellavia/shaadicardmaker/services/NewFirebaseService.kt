/*
 * Receives Firebase Cloud Messaging pushes and token updates for the app. onMessageReceived copies
 * the data payload into a HashMap and takes the title and body from the notification block, or
 * else from the data's "title" and "body" keys. It then routes the message three ways: payloads
 * with notification_type_code go the matrimony way, other data payloads go the e-card way, and
 * notification-only messages open the splash screen. Before a notification is shown, the
 * notifyOpen methods post EventBus events so that open screens can update. showNotification then
 * builds the tray entry, whose tap target depends on the type string, and onNewToken stores each
 * new token in both preference stores.
 */
package com.bellavia.shaadicardmaker.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.ui.home.HomeActivity
import com.bellavia.shaadicardmaker.ui.video.progress.model.CardProgressEvent
import com.bellavia.shaadicardmaker.ui.masterSplash.NewSplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lib.wednicely.matrimony.datastore.PreferenceRepository
import lib.wednicely.matrimony.livemessage.LiveMessageEvent
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.getKoin
import java.util.HashMap
import java.util.Random

class NewFirebaseService : FirebaseMessagingService() {
    private var logTag = "FirebaseMessageService"
    /**
     * Resolves the PreferenceRepository from Koin only on first use through matrimonyService; NONE
     * mode takes no lock around that first resolution.
     */
    private val matrimonyLazy = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<PreferenceRepository>()
    }

    /**
     * Posts one tray notification whose tap opens an activity chosen by type: "matrimony",
     * "e-card", or any other string for the splash screen.
     */
    private fun showNotification(
        title: String,
        body: String,
        data: HashMap<String, String>?,
        type: String,
    ) {
        // Nothing is posted when both texts are empty; a single empty text still produces a
        // notification.
        if (title.isEmpty() && body.isEmpty()) {
            return
        }
        // Yields an id from 1000 to 9998, used both as the notification id and as the
        // PendingIntent request code, so successive pushes usually sit side by side instead of
        // replacing each other.
        val notificationId = Random().nextInt(8999) + 1000
        val notificationManager = getSystemService(
            NOTIFICATION_SERVICE
        ) as NotificationManager
        val parentStack: TaskStackBuilder

        val channelId = "channel-wednicely-fbase"
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
        with(notificationBuilder) {
            setSmallIcon(R.drawable.ic_heart_wednicely_logo)
            setColor(Color.RED)
            setAutoCancel(true)
            setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_heart_wednicely_logo))
        }
        val intent: Intent
        val pendingIntent: PendingIntent
        // Android 12 and later require a PendingIntent to state its mutability explicitly, so
        // FLAG_MUTABLE is used there; older versions use FLAG_CANCEL_CURRENT.
        val notifyIntentUpdateFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }

        // The three branches differ only in target activity and extras; each adds the launcher
        // category and MAIN action, and CLEAR_TOP with SINGLE_TOP reuses an existing instance of
        // the activity instead of stacking a new one.
        if (type == "matrimony") {
            intent = Intent(this, MasterActivity::class.java)
            // MasterActivity reads the payload's keys as top-level extras, as the system tray
            // hands them over through NewSplashActivity.
            data?.forEach { (key, value) -> intent.putExtra(key, value) }
            parentStack = TaskStackBuilder.create(this)
            intent.addCategory(
                Intent.CATEGORY_LAUNCHER
            )
            intent.action = Intent.ACTION_MAIN
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            parentStack.addNextIntentWithParentStack(intent)
            pendingIntent = PendingIntent.getActivity(
                this,
                notificationId, intent, notifyIntentUpdateFlags
            )
        } else if (type == "e-card") {
            intent = Intent(this, HomeActivity::class.java)
            parentStack = TaskStackBuilder.create(this)
            Log.d(logTag, "generateNotification: $data")
            if (data != null) {
                // The whole map goes in as one serializable extra, and its url entry is also
                // copied to its own extra; a missing url key puts a null string extra.
                intent.putExtra("data", data)
                intent.putExtra("url", data["url"])
            }
            intent.addCategory(
                Intent.CATEGORY_LAUNCHER
            )
            intent.action = Intent.ACTION_MAIN
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            parentStack.addNextIntentWithParentStack(intent)
            pendingIntent = PendingIntent.getActivity(
                this,
                notificationId, intent, notifyIntentUpdateFlags
            )
        } else {
            intent = Intent(this, NewSplashActivity::class.java)
            parentStack = TaskStackBuilder.create(this)
            intent.addCategory(
                Intent.CATEGORY_LAUNCHER
            )
            intent.action = Intent.ACTION_MAIN
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            parentStack.addNextIntentWithParentStack(intent)
            pendingIntent = PendingIntent.getActivity(
                this,
                notificationId, intent, notifyIntentUpdateFlags
            )
        }
        with(notificationBuilder) {
            setContentTitle(title)
            setContentText(body)
            setContentIntent(pendingIntent)
        }
        // From Android 8 a notification needs a channel; creating the same channel id again does
        // not add a second channel, so repeating this on every push is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "wedNicelyFbase",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Every access goes through matrimonyLazy, so the Koin lookup happens once per service
     * instance.
     */
    private val matrimonyService: PreferenceRepository
        get() = matrimonyLazy.value

    /**
     * Posts video card progress to open e-card screens via EventBus. With notification_type "1" it
     * posts the payload's percentage, e.g. percentage "42.5" and video_card_id "7" post
     * CardProgressEvent(7, 42.5f); type "2" posts 100f; other codes post nothing. A missing key or
     * non-numeric value throws inside the try, so the stack trace is printed and no event goes
     * out.
     */
    private fun notifyOpenECardPages(data: Map<String, String>) {
        Log.d(logTag, "notifyOpenECardPages() called with: data = $data")
        try {
            val notificationTypeCode = data["notification_type"]!!.toInt()
            if (notificationTypeCode == 1) {
                val percent = data["percentage"]!!.toFloat()
                val cardId = data["video_card_id"]!!.toInt()
                EventBus.getDefault().post(CardProgressEvent(cardId, percent))
            } else if (notificationTypeCode == 2) {
                val cardId = data["video_card_id"]!!.toInt()
                EventBus.getDefault().post(CardProgressEvent(cardId, 100f))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a notification_type_code of "message" posts a LiveMessageEvent, and only when all four
     * keys are present; a missing key throws and is caught. The event is sticky, so EventBus keeps
     * it and also delivers it to subscribers that register later.
     */
    private fun notifyOpenMatrimonyPages(data: Map<String, String>) {
        Log.d(logTag, "notifyOpenMatrimonyPages() called with: data = $data")
        try {
            val notificationTypeCode = data["notification_type_code"]
            if (notificationTypeCode == "message") {
                val messageActionCode = data["message_action_code"]!!
                val messageDetail = data["detail"]!!
                val userData = data["user_data"]!!
                val messageId = data["message_id"]!!
                EventBus.getDefault().postSticky(LiveMessageEvent(messageActionCode, messageId, messageDetail, userData))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the token in the app's PreferenceStore and then in the matrimony PreferenceRepository,
     * blocking the calling thread until that second save finishes.
     */
    private fun sendRegistrationToServer(token: String) {
        println("$logTag  sendRegistrationToServer() called with: token = [$token]")
        PreferenceStore(applicationContext).setFcmToken(token)
        runBlocking {
            matrimonyService.setFirebaseToken(token)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val messageBody: String?
        val title: String?

        Log.d(logTag, "onMessageReceived() called with: remoteMessage = " + remoteMessage.data)
        super.onMessageReceived(remoteMessage)
        // A non-empty data payload decides the routing; without one, only the notification block
        // is used.
        if (remoteMessage.data.isNotEmpty()) {
            println("Message data payload: %s " + remoteMessage.data)
            val data = HashMap<String, String>()
            // Copied into a HashMap because showNotification takes that type and passes it on as
            // an intent extra.
            for ((key, value) in remoteMessage.data) {
                data[key] = value
            }

            val notification = remoteMessage.notification
            // Texts in the notification block win; otherwise the data keys "title" and "body" are
            // used, and either may be null.
            if (notification != null) {
                println("Message data payload: remoteMessage.notification: " + notification.title)
                println("Message data payload: remoteMessage.notification: " + notification.body)
                title = notification.title
                messageBody = notification.body
            } else {
                println("Message data payload: remoteMessage.data[\"title\"]: " + remoteMessage.data["title"])
                println("Message data payload: remoteMessage.data[\"body\"]: " + remoteMessage.data["body"])
                title = remoteMessage.data["title"]
                messageBody = remoteMessage.data["body"]
            }

            println("Message data payload: title: $title")
            println("Message data payload: title: $title")
            println("Message data payload: body: $messageBody")
            // Matrimony payloads are dropped entirely unless both title and body are present.
            if (data.containsKey("notification_type_code")) {
                if (title != null && messageBody != null) {
                    if (data["notification_type_code"] == "message") {
                        notifyOpenMatrimonyPages(data)
                        val messageUserId = data["notify_object_UID"]
                        var activeUserId: Int = 0
                        // Blocks until the active-conversation flow emits; null becomes 0, meaning
                        // no open conversation. With active user 15, a payload whose
                        // notify_object_UID is "15" returns early, while "20" or an active value
                        // of 0 goes on to show the notification.
                        runBlocking {
                            println("ISACTIVEUSER----" + matrimonyService.conversationUserActiveFlow.first())
                            activeUserId = matrimonyService.conversationUserActiveFlow.first() ?: 0
                        }
                        // No notification when the sender is the currently active conversation user
                        if (!(activeUserId == 0 || activeUserId != messageUserId!!.toInt())) {
                            return
                        }
                        println("generated---message")
                    }
                    // Every matrimony code reaches this line, not just "message", so all of them
                    // open MasterActivity.
                    showNotification(title, messageBody, data, "matrimony")
                }
            } else {
                // Payloads without notification_type_code are treated as e-card pushes, and the
                // progress event is posted even when no notification follows.
                notifyOpenECardPages(data)
                showNotification(title ?: "", messageBody ?: "", data, "e-card")
            }
        } else {
            if (remoteMessage.notification != null) {
                // Missing text becomes an empty string, so nothing is posted only when both are absent.
                val notificationTitle = remoteMessage.notification!!.title ?: ""
                val notificationBody = remoteMessage.notification!!.body ?: ""
                // No data map and an empty type, so a tap opens NewSplashActivity without extras.
                showNotification(notificationTitle, notificationBody, null, "")
            }
        }
    }

    /**
     * Called by FCM when the registration token is issued or refreshed.
     */
    override fun onNewToken(token: String) {
        sendRegistrationToServer(token)
    }
}
