/*
 * Command extension carrying a target app name, plus a GLOBAL constant.
 */
package model.command

interface AppTargetedCommand : Command
{
    var targetApp: String?

    companion object
    {
        const val GLOBAL = "GLOB"
    }
}
