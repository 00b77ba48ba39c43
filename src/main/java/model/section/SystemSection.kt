/*
 * Section whose id and type are both fixed as "system", and assigned ids are ignored.
 */
package model.section

class SystemSection : AbstractSection() {
    
    override var id: String?
            get() = "system"
            set(value) {}
    
    override val type: String?
            get() = "system"
}
