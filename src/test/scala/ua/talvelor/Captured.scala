package ua.talvelor

import java.io.{ByteArrayOutputStream, PrintStream}

/**
 * Runs a job against the stand-in database (stubs/portal-db.sh) with the console going to a buffer,
 * and gives back what it printed, line by line, once `done` holds or thirty seconds have passed.
 */
object Captured {
  def lines(job: => Unit, done: String => Boolean = _ => true): List[String] = {
    val buffer = new ByteArrayOutputStream
    Console.withOut(new PrintStream(buffer, true)) {
      job
      val deadline = System.currentTimeMillis + 30000
      while (!done(buffer.toString) && System.currentTimeMillis < deadline) Thread.sleep(100)
    }
    buffer.toString.split("\n").map(_.trim).toList
  }

  def untilFinished(job: => Unit): List[String] = lines(job, _.contains("Finish work..."))
}
