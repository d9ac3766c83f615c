/*
 * Runs BluetoothBoardService's command-side timers on the thread that created it and works
 * directly on the service's package-private fields. Message 12 is the discovery watchdog armed by
 * setupGattService, 13 is the resend armed by sendCommand, and 5 carries one hex chunk to write to
 * the board characteristic.
 */
package com.dh.bluelock.service;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.util.BleLogUtil;
import com.dh.bluelock.util.Constants;

final class BoardMessageHandler extends Handler
{
	final BluetoothBoardService service;

	BoardMessageHandler(BluetoothBoardService service)
	{
		this.service = service;
	}

	public final void handleMessage(Message message)
	{
		String data = (String) message.obj;
		switch (message.what)
		{
		default:
			break;
		// A new discovery starts only if the characteristics are still missing. If the next result
		// also lacks them, setupGattService arms this message again.
		case 12:
			service.commandHandler.removeMessages(12);
			if (((service.writeCharacteristic != null) && (service.notifyCharacteristic != null))
					|| (service.bluetoothGatt == null))
				break;
			service.retryDiscovery();
			break;
		case 13:
			// Resend the queued commands, splitting those longer than 40 characters
			// Splitting follows the same 40-character rule as sendCommand. Each queued entry gets
			// its own 20 ms slot, its second half 10 ms into it, so commands do not interleave.
			for (int i = 0; i < service.commandQueue.size(); i++)
			{
				String queued = service.commandQueue.get(i);
				if (queued.length() <= 40)
				{
					Message sendMessage = new Message();
					sendMessage.what = 5;
					sendMessage.obj = queued;
					service.commandHandler.sendMessageDelayed(sendMessage, 20 * i);
				}
				else
				{
					String firstPart = queued.substring(0, 40);
					String secondPart = queued.substring(40, queued.length());
					Message firstMessage = service.commandHandler.obtainMessage(5);
					firstMessage.obj = firstPart;
					service.commandHandler.sendMessageDelayed(firstMessage, 20 * i);
					Message secondMessage = service.commandHandler.obtainMessage(5);
					secondMessage.obj = secondPart;
					service.commandHandler.sendMessageDelayed(secondMessage, 20 * i + 10);
				}
			}
			// Clearing after posting means each command is resent at most once. clearCommandQueue
			// also drops any further message 13.
			service.clearCommandQueue();
			break;
		case 5:
			if ((data == null) || (data.isEmpty()))
				break;
			BleLogUtil.log("MSG_WHAT_SEND_MSG_TO_HOST");
			if (Constants.DEBUGGABLE)
				BleLogUtil.log("send CMD str: " + data);
			// A chunk that arrives after a disconnect or before discovery is dropped, not
			// requeued.
			if ((BluetoothProfile.STATE_CONNECTED != service.connectionState)
					|| (service.writeCharacteristic == null))
				break;
			// The hex string is converted to bytes, and setupGattService has already set the
			// no-response write type.
			service.writeCharacteristic.setValue(BleLogUtil.hexToBytes(data));
			if ((service.bluetoothAdapter == null) || (service.bluetoothGatt == null))
				break;
			service.bluetoothGatt.writeCharacteristic(service.writeCharacteristic);
		}
	}
}
