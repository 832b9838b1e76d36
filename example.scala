// One call of each public job against the stand-in database (stubs/), each run ending before the next.
import akka.actor.{ActorSystem, Props}
import akka.pattern.ask
import akka.util.Timeout
import scala.collection.JavaConverters._
import scala.concurrent.Await
import scala.concurrent.duration._
import ua.pelroro.db.{Config, CountWebContentUsage, DatabaseAgent}
import ua.talvelor._

val conf = Config.dbConnectionConfig("portal-admin").get

// redundant layouts of the sites whose name contains ".com"; main2 ends by shutting its own system down
ua.talvelor.Main.main2(Array(".com"))
while (Thread.getAllStackTraces.keySet.asScala.exists(_.getName.startsWith("detective-system"))) Thread.sleep(100)

def runUntilShutdown(props: Props, msg: Any) = {
  val system = ActorSystem("example")
  system.actorOf(props) ! msg
  Await.ready(system.whenTerminated, 1.minute)
}
// orphan images of the sites whose name contains "shop"
runUntilShutdown(Props[Pelroro], DetectOrphanImages(conf, Some("shop")))
// web contents with media of every site
runUntilShutdown(Props[WebContentAssistant], FindWebContent(conf))

// how often article WC-100 of shop.example.com is used
val system = ActorSystem("example")
implicit val timeout = Timeout(10.seconds)
val usage = system.actorOf(Props[DatabaseAgent]) ? CountWebContentUsage(Host("shop.example.com", "20101"), WebContentData("WC-100", "1.0", "", null))
println(Await.result(usage, timeout.duration))
system.terminate()
