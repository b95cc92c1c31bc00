/*
 * Declares lookups that return lists of test items of type A from filters, pages, tasks,
 * collections, plans, targets and records, plus one builder for a collection of type C.
 */
package app.core

interface TestItemProvider<A, C> {
  fun listByFilter(plan: TaskPlan, subject: TestSubject): List<A>
  fun fetchPage(
    result: TestResult,
    message: TestMessage,
    resource: TestResource,
    index: Int,
    fitness: TestFitness
  ): List<A>
  fun listByTask(task: TestResult.Task): List<A>
  fun listAll(context: RemoteCheckContext, subject: TestSubject): List<A>
  /**
   * This is the only member that returns C instead of a List<A>.
   */
  fun createCollection(result: TestResult, objective: TestObjective, type: SimpleType): C
  fun listSubTests(result: TestResult, entry: TestEntry): List<A>
  fun listByCollection(result: TestResult, objective: TestObjective): List<A>
  fun listForPlan(result: TestResult, message: TestMessage, resource: TestResource): List<A>
  fun listForTarget(result: TestResult, objective: TestObjective): List<A>
  fun fromRecord(result: TestResult, message: TestMessage, resource: TestResource): List<A>
}
