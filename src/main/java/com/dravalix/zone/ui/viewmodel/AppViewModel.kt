/*
 * Keeps one backend client whose token is restored from, and saved to, private shared preferences,
 * and drives every screen through public state flows. A session check at start-up sets isLoggedIn
 * before authChecked is raised. Login and register go through startSession; logout and a rejected
 * token go through clearSession. Calls are either actions, which report progress and errors, or
 * loads, which fail silently, while refreshGamesAndMatches fills the home feeds in one sequence.
 * Matches are always written through setMatches, so the player's contests stay in step with the
 * full list.
 */
package com.dravalix.zone.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dravalix.zone.R
import com.dravalix.zone.data.ApiClient
import com.dravalix.zone.data.ApiException
import com.dravalix.zone.data.model.Announcement
import com.dravalix.zone.data.model.AppNotification
import com.dravalix.zone.data.model.Banner
import com.dravalix.zone.data.model.CustomVideoAd
import com.dravalix.zone.data.model.Game
import com.dravalix.zone.data.model.Hub
import com.dravalix.zone.data.model.LeaderboardEntry
import com.dravalix.zone.data.model.Match
import com.dravalix.zone.data.model.Offer
import com.dravalix.zone.data.model.RedeemTierOffer
import com.dravalix.zone.data.model.Slot
import com.dravalix.zone.data.model.Transaction
import com.dravalix.zone.data.model.User
import com.dravalix.zone.data.model.objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * The app's one view model: session, settings and everything the backend serves, as state flows that
 * only it writes. Each call runs off the main thread; isLoading and errorMessage report user actions
 * (errorMessage also a failed refresh), toastMessage their success.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("session", Context.MODE_PRIVATE)
    /**
     * The token is restored before any call, so the start-up session check can send it.
     */
    private val api = ApiClient(application.getString(R.string.api_base_url)).apply {
        token = prefs.getString("token", null)
    }

    /**
     * Stays false until the start-up check finishes, whether or not a token was found.
     */
    val authChecked = MutableStateFlow(false)
    val isLoggedIn = MutableStateFlow(false)
    val settings = MutableStateFlow<Map<String, String>>(emptyMap())
    /**
     * Keyed by each ad's slot, so a later ad with the same slot replaces an earlier one.
     */
    val customVideoAds = MutableStateFlow<Map<String, CustomVideoAd>>(emptyMap())
    val toastMessage = MutableStateFlow<String?>(null)
    val currentUser = MutableStateFlow<User?>(null)
    val balance = MutableStateFlow(0.0)
    val gameHubs = MutableStateFlow<List<Hub>>(emptyList())
    val games = MutableStateFlow<List<Game>>(emptyList())
    val matches = MutableStateFlow<List<Match>>(emptyList())
    /**
     * Always the registered subset of matches, rebuilt by setMatches.
     */
    val myContests = MutableStateFlow<List<Match>>(emptyList())
    val homeBanners = MutableStateFlow<List<Banner>>(emptyList())
    val announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val offers = MutableStateFlow<List<Offer>>(emptyList())
    val isRefreshing = MutableStateFlow(false)
    val isLoading = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)
    val slots = MutableStateFlow<List<Slot>>(emptyList())
    val redeemTiers = MutableStateFlow<List<RedeemTierOffer>>(emptyList())
    val transactions = MutableStateFlow<List<Transaction>>(emptyList())
    /**
     * The deposit created by the last addMoney; cleared on logout.
     */
    val lastDeposit = MutableStateFlow<Transaction?>(null)
    val notifications = MutableStateFlow<List<AppNotification>>(emptyList())
    val leaderboard = MutableStateFlow<List<LeaderboardEntry>>(emptyList())

    init {
        viewModelScope.launch {
            // The saved token is checked once before the app leaves the splash screen.
            if (api.token != null) checkSession()
            authChecked.value = true
            // Runs after authChecked is set, so the app can move on while the feeds load. With no
            // token it is skipped, because isLoggedIn stays false.
            if (isLoggedIn.value) refreshGamesAndMatches()
        }
    }

    /**
     * Moves blocking client calls to the IO dispatcher, and the result returns to the caller's
     * coroutine.
     */
    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    /** Runs a user action: isLoading while it runs, the backend's message in errorMessage on failure. */
    private fun action(block: suspend () -> Unit) {
        viewModelScope.launch {
            isLoading.value = true
            // Cleared before the call so that an error from an earlier action or refresh does not
            // linger.
            errorMessage.value = null
            try {
                block()
            } catch (e: IOException) {
                errorMessage.value = e.message ?: "Network error"
            } finally {
                // Reset in finally, so the loading flag drops on success and failure alike.
                isLoading.value = false
            }
        }
    }

    /** Runs a background load; failures are dropped and the old data stays. */
    private fun load(block: suspend () -> Unit) {
        viewModelScope.launch { runCatching { block() } }
    }

    /**
     * Only setUser and clearSession write currentUser and balance, and each writes both, so the
     * two stay in step.
     */
    private fun setUser(o: JSONObject) {
        val user = User.from(o)
        currentUser.value = user
        balance.value = user.balance
    }

    private suspend fun checkSession() {
        try {
            // A valid token returns the user object, which is cast to JSONObject before setUser
            // reads it.
            setUser(io { api.get("/session") } as JSONObject)
            isLoggedIn.value = true
        } catch (e: ApiException) {
            // The backend rejected the token, so the saved token is removed and the player is
            // logged out.
            clearSession()
        } catch (e: IOException) {
            // Offline: the saved session stays until the backend can answer.
            isLoggedIn.value = api.token != null
        }
    }

    private fun startSession(o: JSONObject) {
        // The token is set and saved before the user is read, so the feed reload below already
        // sends it.
        api.token = o.getString("token")
        prefs.edit().putString("token", api.token).apply()
        setUser(o.getJSONObject("user"))
        isLoggedIn.value = true
        // Reloads every feed for the new account, and that reload also re-reads the session.
        refreshGamesAndMatches()
    }

    private fun clearSession() {
        api.token = null
        prefs.edit().remove("token").apply()
        currentUser.value = null
        balance.value = 0.0
        // Player-specific data is dropped, while public feeds such as games and matches are left
        // as they are.
        myContests.value = emptyList()
        lastDeposit.value = null
        isLoggedIn.value = false
    }

    fun refreshSettings() = load {
        val o = io { api.get("/settings") } as JSONObject
        // Every key becomes a string entry; optString turns numbers or booleans into their text
        // form.
        settings.value = o.keys().asSequence().associateWith { o.optString(it) }
    }

    fun refreshSession() {
        // Launched directly rather than through action or load, so it neither sets isLoading nor
        // clears errorMessage. Without a token it does nothing.
        viewModelScope.launch { if (api.token != null) checkSession() }
    }

    fun login(phone: String, password: String) = action {
        // Wrapped in action, so a failed login stores the message in errorMessage and startSession
        // never runs.
        startSession(io { api.post("/login", JSONObject().put("phone", phone).put("password", password)) } as JSONObject)
    }

    fun register(name: String, phone: String, password: String, referralCode: String) = action {
        // The referral code is always sent, as an empty string when the player left it blank.
        val body = JSONObject().put("name", name).put("phone", phone).put("password", password).put("referralCode", referralCode)
        startSession(io { api.post("/register", body) } as JSONObject)
    }

    fun logout() {
        // Captured before clearSession nulls the client's token, so the logout call still
        // identifies the session.
        val token = api.token
        viewModelScope.launch { runCatching { io { api.post("/logout", token = token) } } }
        // Runs without waiting for the logout call, so the app logs out at once even when the
        // backend is unreachable.
        clearSession()
    }

    /** Hubs, games, matches (with the player's contests), banners, announcements, offers and ads. */
    fun refreshGamesAndMatches() {
        viewModelScope.launch {
            isRefreshing.value = true
            try {
                // The calls run one after another, and the first IOException stops the rest,
                // leaving the later feeds with their previous values.
                gameHubs.value = list("/hubs") { Hub.from(it) }
                games.value = list("/games") { Game.from(it) }
                setMatches(list("/matches") { Match.from(it) })
                homeBanners.value = list("/banners") { Banner(it.optString("id"), it.optString("title"), it.optString("imageUrl"), it.optString("link")) }
                announcements.value = list("/announcements") { Announcement(it.optString("id"), it.optString("title"), it.optString("message"), it.optString("createdAt")) }
                offers.value = list("/offers") { Offer(it.optString("id"), it.optString("title"), it.optString("description"), it.optString("link")) }
                customVideoAds.value = list("/custom-ads") { CustomVideoAd(it.optString("id"), it.optString("slot"), it.optString("title"), it.optString("videoUrl")) }
                    .associateBy { it.slot }
                // Refreshes the user and balance last, and only while a token is held.
                if (api.token != null) setUser(io { api.get("/session") } as JSONObject)
            } catch (e: IOException) {
                errorMessage.value = e.message
            } finally {
                isRefreshing.value = false
            }
        }
    }

    /**
     * Expects a JSON array at path and maps each of its objects with map.
     */
    private suspend fun <T> list(path: String, map: (JSONObject) -> T): List<T> =
        (io { api.get(path) } as JSONArray).objects(map)

    private fun setMatches(all: List<Match>) {
        matches.value = all
        myContests.value = all.filter { it.isRegistered }
    }

    private fun putMatch(match: Match) {
        val all = matches.value
        // Replaces the match with the same id in place, or appends it. For example, [1, 2] with an
        // updated 2 stays [1, 2], and a new 3 gives [1, 2, 3].
        setMatches(if (all.any { it.id == match.id }) all.map { if (it.id == match.id) match else it } else all + match)
    }

    /** A match by id or tournament id from the last loaded list. */
    fun findMatch(matchId: String): Match? = matches.value.firstOrNull { it.id == matchId || it.tournamentId == matchId }

    /**
     * Adds or replaces this one match, so screens reading matches see its results without a full
     * refresh.
     */
    fun loadMatchDetail(matchId: Int) = load { putMatch(Match.from(io { api.get("/matches/$matchId") } as JSONObject)) }

    fun loadSlots(matchId: String) {
        // Cleared before the load starts, so the previous match's slots never show while this one
        // loads.
        slots.value = emptyList()
        load { slots.value = list("/matches/$matchId/slots") { Slot(it.optInt("number"), it.optBoolean("taken"), it.optString("playerName")) } }
    }

    fun joinMatch(matchId: Int, slots: List<Int>, names: List<String>) = action {
        // Both lists are sent as JSON arrays in the order given.
        val body = JSONObject().put("slots", JSONArray(slots)).put("names", JSONArray(names))
        val o = io { api.post("/matches/$matchId/join", body) } as JSONObject
        // The answer carries the updated user and the updated match, and both are applied before
        // the success toast is set.
        setUser(o.getJSONObject("user"))
        putMatch(Match.from(o.getJSONObject("match")))
        toastMessage.value = "Joined successfully!"
    }

    fun saveInGameName(matchId: String, name: String) = action {
        // The endpoint answers with the whole updated match, which replaces the listed one.
        putMatch(Match.from(io { api.post("/matches/$matchId/ingame-name", JSONObject().put("name", name)) } as JSONObject))
        toastMessage.value = "In-game name saved"
    }

    /** Redeem tiers and the player's transactions. */
    fun refreshWallet() = load {
        // Loads tiers, then transactions, then the session, and a failure in one step skips those
        // after it.
        redeemTiers.value = list("/redeem-tiers") { RedeemTierOffer(it.optString("id"), it.optDouble("coins"), it.optDouble("payoutInr"), it.optString("method")) }
        transactions.value = list("/transactions") { transaction(it) }
        setUser(io { api.get("/session") } as JSONObject)
    }

    private fun transaction(o: JSONObject) =
        Transaction(o.optString("id"), o.optString("type"), o.optDouble("amount"), o.optString("status"), o.optString("note"), o.optString("createdAt"))

    fun withdraw(coins: Double, method: String, upiId: String) = action {
        val body = JSONObject().put("coins", coins).put("method", method).put("upiId", upiId)
        // The redeem answer is the updated user, so the balance reflects the request at once.
        setUser(io { api.post("/redeem", body) } as JSONObject)
        toastMessage.value = "Redeem request submitted"
    }

    /** The payment step answers unpaid here, so the deposit stays pending and the balance is unchanged. */
    fun addMoney(amount: Double) = action {
        // The backend's answer is parsed with the same transaction mapper as the history list and
        // kept in lastDeposit.
        lastDeposit.value = transaction(io { api.post("/deposits", JSONObject().put("amount", amount)) } as JSONObject)
    }

    fun refreshNotifications() = load {
        notifications.value = list("/notifications") { AppNotification(it.optString("id"), it.optString("title"), it.optString("message"), it.optString("createdAt")) }
    }

    fun refreshLeaderboard() = load {
        // Missing fields fall back to org.json defaults: rank 0, an empty username and NaN
        // winnings.
        leaderboard.value = list("/leaderboard") { LeaderboardEntry(it.optInt("rank"), it.optString("username"), it.optDouble("winnings")) }
    }

    fun clearError() {
        // Without this, errorMessage keeps its value until the next action or failed refresh.
        errorMessage.value = null
    }

    fun showAppToast(message: String) {
        // Lets screens raise their own toast through the same flow that action successes use.
        toastMessage.value = message
    }

    fun clearAppToast() {
        toastMessage.value = null
    }
}
