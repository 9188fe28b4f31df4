/*
 * Refreshing here only reloads users through UserRepository, with nothing else touched.
 */
package app.config2

import app.solvaria.UserRepository

object ConfigRefresher {
    fun refresh() {
        UserRepository.reloadUsers()
    }
}
