/*
 * Sends CPU details and CPU temperature changes as telemetry through CoreWrapper. start resets the
 * reported temperature and sends the ABI plus /proc/cpuinfo once. Each sampleTemperature call
 * counts up and reads a temperature only on every third call. The sensor directory is found by
 * findHwmonPath through the injected fileLister, kept in hwmonPath, and read with readFile.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.torroren.android.sdk.AVApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * reports CPU info and CPU temperature changes as telemetry events
 */
@EBean( scope = EBean.Scope.Singleton )
public class CpuMonitor implements SensorEventListener
{
	public SensorManager mSensorManager;

	@Bean
	protected DeviceStorageManager fileLister;

	/**
	 * Starting at 2 makes the first sampleTemperature call read: 2 becomes 3, passes the check and
	 * resets to 0, so later reads come on calls 4, 7 and so on.
	 */
	int  mSampleCount = 2;
	/**
	 * Empty means not yet found; once set it ends in a slash so file names can be appended.
	 */
	String hwmonPath  = "";
	int    lastTemperature = 0;

	public void start()
	{
		lastTemperature = 0;
		CoreWrapper.telemetryEventValue( TelemetryEvent.A_CPU_INFO.toString(), getCpuInfo() );
		mSensorManager = (SensorManager) AVApplication.getStoredContext().getSystemService( Context.SENSOR_SERVICE );
	}

	public void stop()
	{
		if( mSensorManager != null )
		{
			mSensorManager.unregisterListener( this );
		}
	}

	@Override
	public void onSensorChanged( SensorEvent event )
	{
		event.sensor.getType();
	}

	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy )
	{

	}

	public static String getCpuInfo()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "abi=" ).append( Build.CPU_ABI ).append( ", " );
		if( new File( "/proc/cpuinfo" ).exists() )
		{
			try
			{
				BufferedReader br = new BufferedReader( new FileReader( new File( "/proc/cpuinfo" ) ) );

				String line;
				while( ( line = br.readLine() ) != null )
				{
					sb.append( line + ", " );
				}
				//closes the file
				if( br != null )
				{
					br.close();
				}
			}
			catch( IOException ex )
			{
				ex.printStackTrace();
			}
		}

		// Each cpuinfo line ends with ", " and colons become "=", so "processor : 0" is sent as
		// "processor = 0, ".
		return sb.toString().replace( "\n", "" ).replace( "\r", "" ).replace( ":", "=" );
	}

	public void sampleTemperature()
	{
		mSampleCount++;

		if( mSampleCount > 2 )
		{
			mSampleCount = 0;

			if( hwmonPath.isEmpty() )
			{
				hwmonPath = findHwmonPath();
			}

			try
			{
				// readFile gives the text "null" for a missing or unreadable file, which
				// NumberFormat cannot parse, so that case lands in the ParseException branch and
				// sends "not found".
				int     temperature = NumberFormat.getInstance().parse( readFile( hwmonPath + "temp1_input" ) ).intValue();
				String  sensorName  = readFile( hwmonPath + "name" );
				String  telemetry   = ( temperature + "C    (" + sensorName + ")" ).replace( "\n", "" ).replace( "\r", "" ).replace( ":", "=" );

				// With lastTemperature 40, a reading of 44 is not sent and 45 is; after start
				// resets it to 0, any first reading at least 5 away from 0 is sent.
				if( Math.abs( temperature - lastTemperature ) >= 5 )
				{
					lastTemperature = temperature;

					CoreWrapper.telemetryEventValue( TelemetryEvent.A_CPU_TEMPERATURE.toString(), telemetry );
				}
			}
			catch( ParseException e )
			{
				e.printStackTrace();
				CoreWrapper.telemetryEventValue( TelemetryEvent.A_CPU_TEMPERATURE.toString(),  "not found" );
			}
		}
	}

	private String findHwmonPath()
	{
		String foundPath = "";

		File[] hwmons    = fileLister.listReadableFiles( "sys/class/hwmon/" );

		// listReadableFiles gives null for a missing or unreadable folder: no sensor then.
		for( int i = 0; hwmons != null && i < hwmons.length; i ++ )
		{
			File[] dirs = fileLister.listReadableFiles( hwmons[i].getAbsolutePath() );

			for( int d = 0; dirs != null && d < dirs.length; d++ )
			{
				if( dirs[d].getAbsolutePath().contains( "name" ) )
				{
					if( readFile( dirs[d].getAbsolutePath() ).contains( "tsens_tz_sensor0" ) )
					{
						// Removing "name" turns a path such as .../hwmon0/name into the prefix
						// .../hwmon0/; when several directories match, the last one found wins.
						foundPath = dirs[d].getAbsolutePath().replace( "name", "" );
					}
				}
			}
		}

		// An empty result leaves hwmonPath empty, so the search runs again on the next sample.
		return foundPath;
	}

	private String readFile( String filename )
	{
		String code = "null";

		if( new File( filename ).exists() )
		{
			StringBuffer sb = new StringBuffer();
			//the file is closed also when a read fails
			try( BufferedReader br = new BufferedReader( new FileReader( new File( filename ) ) ) )
			{
				String line;
				while( ( line = br.readLine() ) != null )
				{
					// Each line keeps a trailing newline; NumberFormat.parse stops at it and the
					// telemetry text strips it.
					sb.append( line + "\n" );
				}
			}
			catch( IOException ex )
			{
				ex.printStackTrace();
				return "null";
			}

			code = sb.toString();
		}
		return code;
	}
}
