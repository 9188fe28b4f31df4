/*
 * Stored SolvaRia users: one observable list of all records plus suspending insert, clear, delete
 * and update.
 */
package app.solvaria

import androidx.lifecycle.LiveData

interface UserDao {

    fun observeUsers(): LiveData<List<SolvaRia>>

    suspend fun insertUsers(vararg users: SolvaRia)

    suspend fun clearUsers()

    suspend fun deleteUsers(vararg users: SolvaRia)

    suspend fun updateUsers(vararg users: SolvaRia)

}
