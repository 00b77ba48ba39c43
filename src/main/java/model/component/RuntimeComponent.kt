package model.component

/**
 * Represents an Object which can be linked to a Command during runtime
 * @property commandResolver CommandResolver which resolves Id's to Commands
 */
class RuntimeComponent(val commandResolver: CommandResolver) : AbstractComponent() {

    // The lastEdit is always taken from the resolved Command, so setting it has no effect
    override var commandLastEdit: Long?
        get() = commandResolver.getCommand(commandId!!)?.lastEdit
        set(value) {}

}
