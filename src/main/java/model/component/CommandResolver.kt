package model.component

import model.command.Command

/**
 * Represents an Object implementing a CommandResolver
 */
interface CommandResolver {
    /**
     * Tries to resolve a Command from the passed id
     * Returns the resolved Command or null, when no Command could be resolved
     */
    fun getCommand(id: Int): Command?
}
