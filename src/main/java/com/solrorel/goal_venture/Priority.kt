/*
 * Four task priorities, each mapped to a fixed colour Int by an exhaustive when, so a new entry
 * must get its own branch to compile.
 */
package com.solrorel.goal_venture

enum class Priority {
    HIGH,
    MEDIUM,
    LOW,
    NONE;
    fun getColor(): Int {
        return when (this) {
            HIGH -> -575364
            MEDIUM -> -201472
            LOW -> -6829251
            NONE -> -7303024
        }
    }
}
