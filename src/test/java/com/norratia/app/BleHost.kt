package com.norratia.app

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.norratia.standin.ble.BleDevices
import com.norratia.standin.ble.Device
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

/**
 * The host's Bluetooth radio under Robolectric: the devices of the BLE stand-in (stubs/com/norratia/standin/ble,
 * from the seed's ble blocks) advertise to the scanner and answer the GATT connections the app opens, through
 * Robolectric's own shadows. Every callback and notification reaches the app on the main looper, as Android's
 * binder callbacks do. Installed by [AppHost.launch]; the adverts are on air once Bluetooth is on.
 */
object BleHost {

    private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    private val main by lazy { Handler(Looper.getMainLooper()) }
    private val scanners = Collections.newSetFromMap(WeakHashMap<BluetoothLeScanner, Boolean>())
    private val radios = mutableListOf<Radio>()

    /**
     * Names each device, lets it take GATT connections and accept pairing; puts the adverts on air if Bluetooth is on.
     * Links an earlier start of the app left open drop, as they do when its process goes.
     */
    fun install() {
        radios.filter { it.up }.forEach { shadowOf(it.gatt).notifyDisconnection(it.device.mac) }
        radios.clear()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        BleDevices.all().forEach { device ->
            val remote = shadowOf(adapter.getRemoteDevice(device.mac))
            remote.setName(device.name)
            remote.setCreatedBond(true)
            remote.setGattConnectionInterceptor { gatt -> open(device, gatt) }
        }
        advertise()
    }

    /** Hands the scanner one result per device (Robolectric replays them to each scan), once per scanner. */
    fun advertise() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (!adapter.isEnabled) return
        val scanner = adapter.bluetoothLeScanner ?: return
        if (!scanners.add(scanner)) return
        BleDevices.all().forEach { device ->
            val record = ScanRecord.parseFromBytes(device.advert())
            shadowOf(scanner).addScanResult(ScanResult(adapter.getRemoteDevice(device.mac), record, -60, SystemClock.elapsedRealtimeNanos()))
        }
    }

    /** A new GATT connection to a device: its services, then the link comes up. */
    private fun open(device: Device, gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val service = BluetoothGattService(uuid(device.service()), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val notify = BluetoothGattCharacteristic(uuid(device.notifyUuid()), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        service.addCharacteristic(BluetoothGattCharacteristic(uuid(device.writeUuid()), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notify)
        val radio = Radio(device, gatt, shadow.gattCallback, notify)
        radios += radio
        shadow.setGattCallback(radio)
        main.post { shadow.notifyConnection(device.mac) }
    }

    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /** Between the shadow's GATT and the app's callback: the device sees what was written, the app gets each callback posted. */
    private class Radio(
        val device: Device,
        val gatt: BluetoothGatt,
        val app: BluetoothGattCallback,
        val notify: BluetoothGattCharacteristic
    ) : BluetoothGattCallback(), Device.Link {
        var up = false

        override fun notify(value: ByteArray, delayMs: Long) {
            main.postDelayed({ if (up) app.onCharacteristicChanged(gatt, notify, value) }, delayMs)
        }

        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED && !up) {
                up = true
                device.connected(this)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && up) {
                up = false
                device.disconnected()
            }
            main.post { app.onConnectionStateChange(g, status, newState) }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            main.post { app.onServicesDiscovered(g, status) }
        }

        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            device.mtu(mtu)
            main.post { app.onMtuChanged(g, mtu, status) }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            main.post { app.onDescriptorWrite(g, d, status) }
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val value = c.value.clone()
            main.post {
                app.onCharacteristicWrite(g, c, status)
                if (up) device.write(value)
            }
        }

        override fun onPhyUpdate(g: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            main.post { app.onPhyUpdate(g, txPhy, rxPhy, status) }
        }

        override fun onPhyRead(g: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            main.post { app.onPhyRead(g, txPhy, rxPhy, status) }
        }

        override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) {
            main.post { app.onReadRemoteRssi(g, rssi, status) }
        }
    }
}
