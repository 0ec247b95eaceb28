/*
 * Settings of the running system: whether it is Linux, the name of the settings file (read from
 * the working directory), and the debugging pause, which waits for Enter only when the program
 * runs with -Dnorvatec.debug=true.
 */
package norvatec.cp;

import java.io.IOException;

public class SystemSetting
{
    public static boolean LinuxOS = System.getProperty( "os.name" ).startsWith( "Linux" );
    public static String ConfigFile = "norvatec.properties";

    public static void WaitForUserInput()
    {
        if( !Boolean.getBoolean( "norvatec.debug" ) )
            return;
        System.out.println( "Press Enter to continue" );
        try
        {
            int c;
            do { c = System.in.read(); } while( c != '\n' && c != -1 );
        }
        catch( IOException e )
        {
        }
    }
}
