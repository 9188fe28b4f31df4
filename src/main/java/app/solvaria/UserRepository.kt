/*
 * Gives one shared access point to stored SolvaRia users through the DAO from the app database. It
 * answers lookups by mode, account and account type from an in-memory copy. That copy starts empty
 * and is only filled after reloadUsers has registered its observer and the LiveData has emitted,
 * so a lookup made earlier finds nothing.
 */
package app.solvaria

import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.torvetor.database.AppDatabase

object UserRepository {

    val dao: UserDao = AppDatabase.getDatabase().getGroupDao()

    /** The repository itself, for callers that reach it as UserRepository.instance. */
    val instance: UserRepository
        get() = this
    private var users: List<SolvaRia> = emptyList()

    val allUsers: LiveData<List<SolvaRia>> = dao.observeUsers()

    /**
     * Returns the first user in list order whose mode, account type and account all match, or
     * null.
     */
    fun findUser(mode: Int, account: String, accountType: String): SolvaRia? {
        for (user in users) {
            if (user.mode != mode) {
                continue
            }
            if (user.accountType != accountType) {
                continue
            }
            if (user.account != account) {
                continue
            }
            return user
        }
        return null
    }

    fun hasUser(mode: Int, account: String, accountType: String): Boolean {
        return findUser(mode, account, accountType) != null
    }

    /**
     * Keeps the in-memory user list in sync with the stored users.
     */
    fun reloadUsers() {
        allUsers.observe(ProcessLifecycleOwner.get()) {
            users = it
        }
    }
}
