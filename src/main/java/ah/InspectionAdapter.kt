package ah

/**
 * The adapter of the manual inspection list: the same rows as the main list ([ItemAdapter]), an
 * item's result being the tester's answer.
 */
class InspectionAdapter(onClick: (HomeItem) -> Unit) : ItemAdapter(onClick)
