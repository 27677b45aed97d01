/*
 * Loads a node model from a URL string by reading the whole stream into bytes and parsing them.
 * Read and parse failures are thrown as Error, which the outer catch does not intercept. Other
 * failures, such as a malformed URL, are wrapped in RuntimeException.
 */
package com.altatia.common.container;

import com.altatia.common.converter.ByteArrayConverter;
import com.altatia.common.parser.model.WModelParser;

import java.net.URL;

public class WModelHelper
{
	public static WNodeModel getModel(String modelPath)
	{
		try
		{
			URL modelFile = new URL(modelPath);
			byte[] source = null;

			try
			{
				source = ByteArrayConverter.convert(modelFile.openStream());
			}
			catch( Exception e )
			{
				throw new Error(e);
			}

            try
            {
                return WModelParser.parse(source);
            }
            catch( Exception e )
            {
                throw new Error("Model '"+modelPath+"' could't loaded:\n"+e);
            }
		}
		catch( Exception e )
		{
		    throw new RuntimeException(e);
		}
	}
}
