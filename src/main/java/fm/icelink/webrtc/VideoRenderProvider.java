package fm.icelink.webrtc;

import fm.ArrayExtensions;
import fm.BitAssistant;
import fm.Delegate;
import fm.SingleAction;

/// <summary>
/// Represents a video render provider. Handles rendering of video
/// buffers and blanks them out while muted.
/// </summary>
public abstract class VideoRenderProvider extends RenderProvider
{
	private Object _mutedLock = new Object();

	/// <summary>
	/// Adds an event handler for OnMuted.
	/// </summary>
	/// <param name="value">The event handler to add.</param>
	public void addOnMuted(SingleAction<VideoRenderMutedArgs> value)
	{
		_onMuted = Delegate.combine(_onMuted, value);
	}
	private SingleAction<VideoRenderMutedArgs> _onMuted;

	/// <summary>
	/// Adds an event handler for OnUnmuted.
	/// </summary>
	/// <param name="value">The event handler to add.</param>
	public void addOnUnmuted(SingleAction<VideoRenderUnmutedArgs> value)
	{
		_onUnmuted = Delegate.combine(_onUnmuted, value);
	}
	private SingleAction<VideoRenderUnmutedArgs> _onUnmuted;

	private boolean _initialized = false;
	private Object _initializedLock = new Object();

	protected VideoRenderProvider()
	{
	}

	/// <summary>
	/// Destroys the render provider, deleting associated resources.
	/// </summary>
	public abstract void destroy();

	boolean destroyInternal()
	{
		// destroy runs at most once and under the lock, so getIsDestroyed blocks until it returns.
		synchronized (_destroyedLock)
		{
			if (_destroyed)
			{
				return false;
			}
			else
			{
				_destroyed = true;
				destroy();
				return true;
			}
		}
	}

	private boolean _destroyed = false;

	private Object _destroyedLock = new Object();

	/// <summary>
	/// Gets the clock rate.
	/// </summary>
	public int getClockRate()
	{
		return _clockRate;
	}

	private int _clockRate;

	/// <summary>
	/// Gets a value indicating whether the render provider has been destroyed yet.
	/// </summary>
	public boolean getIsDestroyed()
	{
		synchronized (_destroyedLock)
		{
			return _destroyed;
		}
	}

	/// <summary>
	/// Gets a value indicating whether the render provider has been initialized yet.
	/// </summary>
	public boolean getIsInitialized()
	{
		synchronized (_initializedLock)
		{
			return _initialized;
		}
	}

	/// <summary>
	/// Gets a value indicating whether the render provider is muted.
	/// </summary>
	public boolean getIsMuted()
	{
		synchronized (_mutedLock)
		{
			return _isMuted;
		}
	}
	private boolean _isMuted;

	/// <summary>
	/// Gets a value indicating whether the render provider is currently rendering its content.
	/// </summary>
	public boolean getIsRendering()
	{
		return _isRendering;
	}

	/// <summary>
	/// Gets a UI control that can be added to the application's UI for render.
	/// </summary>
	public abstract Object getControl();

	private boolean _isRendering;

	/// <summary>
	/// Initializes the render provider, preparing it for render.
	/// </summary>
	/// <param name="e">The initialize arguments.</param>
	public abstract void initialize(VideoRenderInitializeArgs e);

	boolean initializeInternal(VideoRenderInitializeArgs args)
	{
		synchronized (_initializedLock)
		{
			if (_initialized)
			{
				return false;
			}
			else
			{
				_initialized = true;
				// The clock rate is stored before initialize runs, so subclasses can read
				// getClockRate inside it; repeated calls return false and change nothing.
				_clockRate = args.getClockRate();
				initialize(args);
				return true;
			}
		}
	}

	/// <summary>
	/// Renders a video buffer.
	/// </summary>
	/// <param name="e">The video buffer.</param>
	public abstract void render(VideoBuffer e);

	/// <summary>
	/// Mutes the render provider.
	/// </summary>
	public boolean mute()
	{
		// Only the flag change is locked; when already muted this returns false and fires no
		// handlers.
		synchronized (_mutedLock)
		{
			if (_isMuted)
			{
				return false;
			}
			else
			{
				_isMuted = true;
			}
		}

		// The handler is read into a local and invoked outside the lock, so a concurrent remove
		// cannot null the field between the check and the call.
		SingleAction<VideoRenderMutedArgs> onMuted = _onMuted;
		if (onMuted != null)
		{
			VideoRenderMutedArgs args = new VideoRenderMutedArgs();
			args.setRenderProvider(this);
			onMuted.invoke(args);
		}
		return true;
	}

	/// <summary>
	/// Removes an event handler for OnMuted.
	/// </summary>
	/// <param name="value">The event handler to remove.</param>
	public void removeOnMuted(SingleAction<VideoRenderMutedArgs> value)
	{
		_onMuted = Delegate.remove(_onMuted, value);
	}

	/// <summary>
	/// Removes an event handler for OnUnmuted.
	/// </summary>
	/// <param name="value">The event handler to remove.</param>
	public void removeOnUnmuted(SingleAction<VideoRenderUnmutedArgs> value)
	{
		_onUnmuted = Delegate.remove(_onUnmuted, value);
	}

	void renderInternal(VideoBuffer buffer)
	{
		try
		{
			_isRendering = true;

			if (getIsMuted())
			{
				// A single plane holding exactly three bytes per pixel is treated as RGB and
				// zeroed to black; for 640x480 that is 921600 bytes.
				boolean isSingleRgbPlane = ArrayExtensions.getLength(buffer.getPlanes()) == 1 &&
						buffer.getPlane().getLength() == buffer.getWidth() * buffer.getHeight() * 3;
				for (int i = 0; i < ArrayExtensions.getLength(buffer.getPlanes()); i++)
				{
					VideoPlane plane = buffer.getPlanes()[i];

					if (isSingleRgbPlane)
					{
						BitAssistant.set(
							plane.getData(),
							plane.getIndex(),
							plane.getLength(),
							(byte)0
						);
					}
					else if (ArrayExtensions.getLength(buffer.getPlanes()) == 1)
					{
						// packed YUV: luma in the first two thirds, chroma after
						int p1Length = (plane.getLength() * 2) / 3;
						// Luma is set to 0 and chroma to 128, the neutral value, giving black; a
						// 24-byte plane splits into 16 and 8 bytes.
						int p2Length = plane.getLength() - p1Length;

						BitAssistant.set(
							plane.getData(),
							plane.getIndex(),
							p1Length,
							(byte)0
						);
						BitAssistant.set(
							plane.getData(),
							plane.getIndex() + p1Length,
							p2Length,
							(byte)128
						);
					}
					else if (i == 1 || i == 2)
					{
						// In multi-plane buffers, planes 1 and 2 are chroma and take the neutral
						// value 128; any other plane is treated as luma and zeroed.
						BitAssistant.set(
							plane.getData(),
							plane.getIndex(),
							plane.getLength(),
							(byte)128
						);
					}
					else
					{
						BitAssistant.set(
							plane.getData(),
							plane.getIndex(),
							plane.getLength(),
							(byte)0
						);
					}
				}
			}

			render(buffer);
		}
		finally
		{
			// Cleared in finally so the flag drops even when render throws.
			_isRendering = false;
		}
	}

	/// <summary>
	/// Unmutes the render provider.
	/// </summary>
	public boolean unmute()
	{
		// When not muted this returns false and fires no handlers.
		synchronized (_mutedLock)
		{
			if (!_isMuted)
			{
				return false;
			}
			else
			{
				_isMuted = false;
			}
		}

		SingleAction<VideoRenderUnmutedArgs> onUnmuted = _onUnmuted;
		if (onUnmuted != null)
		{
			VideoRenderUnmutedArgs args = new VideoRenderUnmutedArgs();
			args.setRenderProvider(this);
			onUnmuted.invoke(args);
		}
		return true;
	}
}
