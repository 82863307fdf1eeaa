/*
 * Checks that Gson reads the app's task JSON into TaskModel and that each Priority gives its ARGB
 * colour.
 */
package com.solrorel.goal_venture

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class TaskModelTest {
    @Test
    fun readsTheAppsTaskJsonWithThePrioritysColour() {
        val json = """{"priority":"HIGH","id":3,"name":"Run","completed":true,"estimateBase":25,"note":"5 km",
            "estimateTimes":2,"time":{"hour":7,"minute":30},"subtasks":[{"id":1,"isCompleted":true,"name":"Shoes"}],
            "projectId":4,"sectionId":null,"order":2}"""
        val task = Gson().fromJson(json, TaskModel::class.java)
        assertEquals(TaskModel(Priority.HIGH, 3, "Run", true, 25, "5 km", 2, Time(7, 30),
            listOf(Subtask(1, true, "Shoes")), 4, null, 2), task)
        // Long literals keep their low 32 bits through toInt, so 0xFFF7387C becomes the negative
        // Int an ARGB colour is held in; the list follows the order of Priority.values().
        assertEquals(listOf(0xFFF7387C, 0xFFFCED00, 0xFF97CB3D, 0xFF909090).map { it.toInt() },
            Priority.values().map { it.getColor() })
    }
}
